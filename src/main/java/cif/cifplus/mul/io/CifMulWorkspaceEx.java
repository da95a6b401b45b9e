/*
 * Stores named zone sets as one XML file per zone type in the Zones folder of the workspace data
 * path, and hands out CifMulFiles for card files. Each read parses the file again and each write
 * rewrites the whole file from a Zones object, so zone data is not kept in memory between calls.
 * updateZones reads the current file, replaces or merges the items, and writes the result back.
 * Listing zone types creates the Zones folder when it is missing.
 */
package cif.cifplus.mul.io;

import cif.baseutil.PathUtil;
import cif.baseutil.XmlReadWrite;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.mul.io.MulFiles;
import cif.dataengine.mul.io.MulWorkspaceEx;
import cif.dataengine.mul.io.ZoneItem;
import cif.dataengine.mul.io.Zones;
import cif.dataengine.mul.util.CifColorFormat;
import cif.dataengine.mul.util.WSPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CifMulWorkspaceEx extends MulWorkspaceEx {
    // workspace下"_workspaceData"文件夹存储一些额外信息，非数据文件
    // 以下为"_workspaceData"文件夹的目录规划
    public static final String PATH_WORKSPACE_DATA = "_workspaceData";
    public static final String PATH_CARDS = "Cards";
    public static final String PATH_SEISMIC = "Seismic";
    public static final String PATH_ZONES = "Zones";

    //---------------------Zones----------------------------
    public static final String PATH_ZONE_XML = "zones.xml";
    public static final String EXT_XML = "xml";

    public static final String ZONE_XML_NODE_ROOT = "ZONES";
    public static final String ZONE_XML_NODE_ZONE = "Zone";

    public static final String ATTRIBUTE_ZONE_NAME = "ZoneName";
    public static final String ATTRIBUTE_ZONE_COMMIT = "Commit";
    public static final String ATTRIBUTE_ZONE_COLOR = "Color";
    /**
     * Resolved once in the constructor; each zone file is this folder, then the zone type, then
     * ".xml".
     */
    private final String zoneFilesPath;

    public CifMulWorkspaceEx(LogWorkSpace workSpace) {
        super(workSpace);
        zoneFilesPath = getWSZoneFilesPath(workSpace);
    }

    private String getZonesXmlFile(String zoneType) {
        return zoneFilesPath + File.separator + zoneType + "." + EXT_XML;
    }

    //=====================层位存储结构===============================
    private void writeZoneXmlFile(Zones zones) {
        String zoneType = zones.zoneType;
        String zonesFile = getZonesXmlFile(zoneType);
        XmlReadWrite xmlReadWrite = new XmlReadWrite(zonesFile);
        xmlReadWrite.createDoc();
        Element root = xmlReadWrite.writeElement(ZONE_XML_NODE_ROOT);
        xmlReadWrite.writeNode(root);
        for (ZoneItem zoneItem : zones.zoneItems) {
            Element node = xmlReadWrite.writeElement(ZONE_XML_NODE_ZONE);
            node.setAttribute(ATTRIBUTE_ZONE_NAME, zoneItem.getZoneName());
            node.setAttribute(ATTRIBUTE_ZONE_COMMIT, zoneItem.getDescription());
            node.setAttribute(ATTRIBUTE_ZONE_COLOR, CifColorFormat.getCifFormatColorString(zoneItem.getColor()));
            root.appendChild(node);
        }
        xmlReadWrite.writeXMLToFile();
    }

    /**
     * Reads every Zone child of the root, taking the same three attributes that writeZoneXmlFile
     * sets.
     */
    private Zones parseZoneXMLFile(String zoneType) {
        String zonesFile = getZonesXmlFile(zoneType);
        XmlReadWrite xmlReadWrite = new XmlReadWrite(zonesFile);
        xmlReadWrite.parseDoc();
        Node root = xmlReadWrite.getRootNode();
        ArrayList<Node> zoneNodes = xmlReadWrite.findNodeList(root, ZONE_XML_NODE_ZONE);
        // When findNodeList returns null, the file is treated as unreadable and an
        // IllegalStateException is raised, with the file path put in front of the message.
        if (zoneNodes == null) {
            throw new IllegalStateException(zonesFile + ResourceBundle.getBundle("cif/cifplus/mul/io/Bundle").getString("CifMulWorkspaceEx.parseZoneXMLFile.message"));
        }
        ZoneItem[] zoneItems = new ZoneItem[zoneNodes.size()];
        for (int i = 0; i < zoneItems.length; i++) {
            zoneItems[i] = new ZoneItem();
            zoneItems[i].setZoneName(xmlReadWrite.parseAttribute(zoneNodes.get(i), ATTRIBUTE_ZONE_NAME));
            zoneItems[i].setColor(CifColorFormat.getColor(xmlReadWrite.parseAttribute(zoneNodes.get(i), ATTRIBUTE_ZONE_COLOR)));
            zoneItems[i].setDescription(xmlReadWrite.parseAttribute(zoneNodes.get(i), ATTRIBUTE_ZONE_COMMIT));
        }
        Zones zones = new Zones();
        zones.zoneType = zoneType;
        zones.zoneItems = zoneItems;
        return zones;
    }

    private String getWSZoneFilesPath(LogWorkSpace workSpace) {
        return WSPathUtil.getWorkSpaceDataPath(workSpace, PATH_ZONES);
    }

    @Override
    public String[] getZoneTypes() {
        File[] zoneFiles = getZoneFiles();
        // A type name is the file name without its extension; for example, "faults.xml" gives
        // "faults".
        String[] zoneTypes = new String[zoneFiles.length];
        for (int i = 0; i < zoneFiles.length; i++) {
            zoneTypes[i] = PathUtil.getBaseName(zoneFiles[i].getName());
        }
        return zoneTypes;
    }

    private File[] getZoneFiles() {
        File pathFile = new File(zoneFilesPath);
        if (pathFile.exists() && pathFile.isDirectory()) {
            File[] files = pathFile.listFiles();
            ArrayList<File> fileList = new ArrayList<>();
            for (File file : files) {
                // The extension is lowercased and tested with endsWith, so "a.XML" is listed as
                // well.
                if (PathUtil.getExtension(file.getName()).toLowerCase().endsWith(EXT_XML)) {
                    fileList.add(file);
                }
            }
            return fileList.toArray(new File[0]);
        }
        // A missing folder is created here and an empty array is returned, so getZoneTypes gets an
        // array even on first use.
        pathFile.mkdirs();
        return new File[0];
    }

    @Override
    public boolean deleteZones(String zoneType) {
        File zoneTypeFile = getZoneTypeFile(zoneType);
        if (!zoneTypeFile.exists()) return false;
        return zoneTypeFile.delete();
    }

    private File getZoneTypeFile(String zoneType) {
        return new File(zoneFilesPath + File.separator + zoneType + "." + EXT_XML);
    }

    @Override
    public Zones getZones(String zoneType) {
        // The file is parsed again on every call. Changing the returned items has no effect until
        // they are written back. A zone type with no file gives null.
        if (!getZoneTypeFile(zoneType).exists()) return null;
        return parseZoneXMLFile(zoneType);
    }

    @Override
    public ZoneItem[] getZoneItems(String zoneType) {
        Zones zones = getZones(zoneType);
        if (zones == null) return null;
        return zones.zoneItems;
    }

    @Override
    public ZoneItem getZoneItem(String zoneType, String zoneName) {
        ZoneItem[] zoneItems = getZoneItems(zoneType);
        if (zoneItems == null) return null;
        return getZoneItemFrom(zoneItems, zoneName);
    }

    private ZoneItem getZoneItemFrom(ZoneItem[] zoneItems, String zoneName) {
        for (ZoneItem zoneItem : zoneItems) {
            // Names are compared ignoring case, and the first match wins; for example, "top" finds
            // an item named "TOP".
            if (zoneItem.getZoneName().equalsIgnoreCase(zoneName))
                return zoneItem;
        }
        return null;
    }

    @Override
    public void updateZones(String zoneType, ZoneItem[] zoneItems, boolean clear) {
        // When there is no file yet, the given items are written as they are, whatever clear says.
        Zones zones = getZones(zoneType);
        if (zones == null) {
            Zones newZones = new Zones();
            newZones.zoneType = zoneType;
            newZones.zoneItems = zoneItems;
            writeZoneXmlFile(newZones);
        } else {
            // clear replaces all stored items with the given ones.
            if (clear) {
                zones.zoneType = zoneType;
                zones.zoneItems = zoneItems;
            } else {
                // Given items whose name matches a stored item overwrite it through copyFrom, and
                // new items are collected and placed before the stored ones. For example, stored
                // [A, B] with given [B', C] gives [C, A, B], where B holds the values of B'.
                ArrayList<ZoneItem> differentItems = new ArrayList<>();
                for (int i = 0; i < zoneItems.length; i++) {
                    ZoneItem zoneItem = getZoneItemFrom(zones.zoneItems, zoneItems[i].getZoneName());
                    if (zoneItem == null) {
                        differentItems.add(zoneItems[i]);
                    } else {
                        zoneItem.copyFrom(zoneItems[i]);
                    }
                }
                if (differentItems.size() > 0) {
                    for (int i = 0; i < zones.zoneItems.length; i++) {
                        differentItems.add(zones.zoneItems[i]);
                    }
                    zones.zoneItems = differentItems.toArray(new ZoneItem[0]);
                }
            }
            // The merged or replaced set is always written back, even when nothing changed.
            writeZoneXmlFile(zones);
        }
    }

    @Override
    public MulFiles getMulFiles() {
        // A new CifMulFiles is made on each call, and each one resolves the Cards folder again.
        return new CifMulFiles(workSpace);
    }
}
