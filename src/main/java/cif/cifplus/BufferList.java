/*
 * Holds the in-memory index of buffer nodes, looked up by position in block order or by ID. Each
 * add re-sorts both lists at once. beginUpdate defers that sorting until the matching endUpdate,
 * so a batch of adds pays for one sort.
 */
package cif.cifplus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Keeps the same nodes in two lists. nodeList is ordered by blockNo for iteration and neighbour
 * lookup. nodesByID is ordered by ID for binary search. Both orders hold only while no update is
 * open.
 */
class BufferList implements Iterable<BufferNode> {

    private final BlockNoComparator blockNoComparator = new BlockNoComparator();
    private final IDComparator idComparator = new IDComparator();
    private final ArrayList<BufferNode> nodeList = new ArrayList<>();
    private final ArrayList<BufferNode> nodesByID = new ArrayList<>();
    private int updateLevel = 0;

    public BufferNode getNode(int index) {
        return nodeList.get(index);
    }

    /**
     * Returns the node indexOffset places away in blockNo order, e.g. offset -1 gives the previous
     * block; a position before the first or after the last node gives null.
     */
    public BufferNode getNode(BufferNode bufferNode, int indexOffset) {
        int baseIndex = nodeList.indexOf(bufferNode);
        int newIndex = baseIndex + indexOffset;
        if (newIndex < 0 || newIndex > nodeList.size() - 1) {
            return null;
        } else {
            return nodeList.get(newIndex);
        }
    }

    public BufferNode getNodeFromID(int ID) {
        int index = binarySearchID(0, nodesByID.size(), ID);
        if (index < 0) {
            return null;
        } else {
            return nodesByID.get(index);
        }
    }

    /**
     * Needs nodesByID sorted by ID. Inside beginUpdate/endUpdate it may not be sorted. With
     * duplicate IDs, any one match may be returned. A miss returns -(insertion point + 1).
     */
    private int binarySearchID(int fromIndex, int toIndex, int key) {
        int low = fromIndex;
        int high = toIndex - 1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int mid = (low + high) >>> 1;

            int midVal = nodesByID.get(mid).ID;

            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: IDs [3, 7] and key 5 end with low = 1, so -2 is returned.
        return -(low + 1);
    }

    public int getNodeNum() {
        return nodeList.size();
    }

    /**
     * Adding the same node twice stores it twice in both lists.
     */
    public void addNode(BufferNode node) {
        nodeList.add(node);
        nodesByID.add(node);
        if (updateLevel == 0) {
            Collections.sort(nodeList, blockNoComparator);
            Collections.sort(nodesByID, idComparator);
        }
    }

    public BufferNode getLastNode() {
        if (nodeList.isEmpty()) {
            return null;
        }
        return nodeList.get(nodeList.size() - 1);
    }

    /**
     * Compares blockNo values, so any node sharing the highest blockNo counts as last.
     */
    public boolean isLastNode(BufferNode node) {
        return node.blockNo == getLastNode().blockNo;
    }

    /**
     * List.remove drops the first equal element; removal keeps the remaining order, so no sort is
     * needed.
     */
    public void deleteNode(BufferNode node) {
        nodeList.remove(node);
        nodesByID.remove(node);
    }

    public void clearAll() {
        nodeList.clear();
        nodesByID.clear();
    }

    public void beginUpdate() {
        updateLevel++;
    }

    /**
     * Calls nest, so only the outermost endUpdate sorts; the counter is clamped at zero, so an
     * extra call just sorts again.
     */
    public void endUpdate() {
        updateLevel--;
        if (updateLevel <= 0) {
            updateLevel = 0;
            Collections.sort(nodeList, blockNoComparator);
            Collections.sort(nodesByID, idComparator);
        }
    }

    @Override
    public Iterator<BufferNode> iterator() {
        return nodeList.iterator();
    }

    class BlockNoComparator implements Comparator<BufferNode> {

        @Override
        public int compare(BufferNode o1, BufferNode o2) {
            return Integer.compare(o1.blockNo, o2.blockNo);
        }
    }

    class IDComparator implements Comparator<BufferNode> {

        @Override
        public int compare(BufferNode o1, BufferNode o2) {
            return Integer.compare(o1.ID, o2.ID);
        }
    }
}
