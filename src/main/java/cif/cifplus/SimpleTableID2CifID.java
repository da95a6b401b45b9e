/*
 * Maps a table ID and field name to a cif ID through one list held in a static field, so every
 * instance shares the same entries. Entries are grouped per table ID, with names and cif IDs in
 * parallel arrays at matching indexes.
 */
package cif.cifplus;

import java.util.Vector;

class SimpleTableID2CifID
{
    private static final Vector<TableIDAndCifID> list = new Vector<TableIDAndCifID>();

    /**
     * Appends to the group for tableID, or creates the group if none exists. A repeated name is
     * appended again, and getCifID returns the first match.
     */
    public void add(int tableID, String name, int cifID)
    {
        boolean isFound = false;
        for(int i = 0; i < list.size(); i++)
        {
            if(list.get(i).tableID == tableID)
            {
                list.get(i).nameArray.add(name);
                list.get(i).cifIDArray.add(cifID);
                isFound = true;
                break;
            }
        }
        if(isFound == false)
        {
            TableIDAndCifID one = new TableIDAndCifID();
            one.tableID = tableID;
            one.nameArray.add(name);
            one.cifIDArray.add(cifID);
            list.add(one);
        }
    }

    public int getCifID(int tableID, String name)
    {
        for(int i = 0; i < list.size(); i++)
        {
            TableIDAndCifID one = list.get(i);
            if(one.tableID == tableID)
            {
                for(int j = 0; j < one.nameArray.getSize();j++)
                {
                    if(one.nameArray.get(j).equals(name))
                    {
                        return one.cifIDArray.get(j);
                    }
                }
            }
        }
        // Returns -1 when the table ID or the name is absent.
        return (-1);
    }


}
