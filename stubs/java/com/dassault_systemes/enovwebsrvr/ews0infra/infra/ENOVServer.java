package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PLM server behind the host: an in-memory store of objects, vaults that are
 * folders on disk, and the server commands that the plug-in sends, each doing its work on the store
 * and giving messages when it fails.
 */
public class ENOVServer
{
    public static ENOVServer current;

    public final Map<String, ENOVIDataObject> store = new LinkedHashMap<>();
    public String user = "";
    public final List<String> vaults = new ArrayList<>(Arrays.asList(ENOVWebType.split(ENOVWebType.schema("vaults", ""))));
    public String defaultVault = ENOVWebType.schema("vault.default", null);
    public final File vaultDir;
    private final PrintStream out;
    private int next;

    public ENOVServer(PrintStream out, File vaultDir)
    {
        this.out = out;
        this.vaultDir = vaultDir;
        current = this;
    }

    /** A client copy of a stored object, or null. */
    public ENOVIDataObject fetch(String uuid)
    {
        ENOVIDataObject o = uuid == null ? null : store.get(uuid);
        return o == null ? null : o.copy();
    }

    /** Stores a new object; a null UUID gets the next "nN". */
    public ENOVIDataObject add(String uuid, String type)
    {
        ENOVIDataObject o = new ENOVIDataObject(uuid == null ? "n" + (++next) : uuid, type);
        if (ENOVWebType.getWebType(type).isLockable())
            o.adhoc.put("lockUser", "");
        store.put(o.uuid, o);
        return o;
    }

    /** Stores a copy of the object under a new UUID. */
    ENOVIDataObject addCopy(ENOVIDataObject from)
    {
        ENOVIDataObject o = add(null, from.type);
        o.attrs.putAll(from.attrs);
        return o;
    }

    public void remove(String uuid)
    {
        store.remove(uuid);
        for (ENOVIDataObject o : store.values())
            o.rels.values().forEach(ids -> ids.remove(uuid));
    }

    public static void relate(ENOVIDataObject from, String relation, String uuid)
    {
        from.rels.computeIfAbsent(relation, k -> new ArrayList<>()).add(uuid);
    }

    /** Copies a file into a vault under a new 16-byte id; null when there is no such vault. */
    public byte[] vault(String vaultName, File file) throws IOException
    {
        if (vaultName == null || !vaults.contains(vaultName))
            return null;
        UUID u = UUID.randomUUID();
        byte[] id = ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
        File target = new File(vaultDir, vaultName + "/" + hex(id));
        target.getParentFile().mkdirs();
        Files.copy(file.toPath(), target.toPath());
        return id;
    }

    /** A vault document id as the store keeps it: uppercase hex. */
    public static String hex(byte[] id)
    {
        return HexFormat.of().withUpperCase().formatHex(id);
    }

    /** The vaulted copy of a document's file, or null. */
    public File vaultFile(ENOVIDataObject doc)
    {
        String name = doc.getAttrString("V_VaultName"), id = doc.getAttrString("V_VaultDoc");
        return name == null || id == null ? null : new File(vaultDir, name + "/" + id);
    }

    /** A document is its own file; a revision's file is its preferred one, or its only one. */
    public ENOVIDataObject documentFile(ENOVIDataObject obj)
    {
        if (obj.getWebType().isA("Document"))
            return obj;
        List<String> preferred = obj.rels.getOrDefault("Preferred", List.of());
        List<String> files = obj.rels.getOrDefault("Files", List.of());
        String id = !preferred.isEmpty() ? preferred.get(0) : files.size() == 1 ? files.get(0) : null;
        return id == null ? null : store.get(id);
    }

    public boolean run(ENOVICommand c)
    {
        boolean ok;
        try
        {
            ok = execute(c);
        }
        catch (RuntimeException | IOException e)
        {
            ok = fail(c, c.name + ": " + e.getMessage());
        }
        StringBuilder line = new StringBuilder("server: " + c.name);
        c.params.forEach((k, v) -> {
            if (v instanceof String)
                line.append(' ').append(k).append('=').append(v);
        });
        out.println(line + " -> " + ok);
        return ok;
    }

    private static boolean fail(ENOVICommand c, String message)
    {
        c.messages.add(message);
        return false;
    }

    private static boolean result(ENOVICommand c, List<ENOVIDataObject> objects)
    {
        ENOVIDataObject[] copies = objects.stream().map(ENOVIDataObject::copy).toArray(ENOVIDataObject[]::new);
        c.results.put("object", copies.length == 0 ? null : copies[0]);
        c.results.put("objects", copies);
        c.results.put("oResults", copies);
        return true;
    }

    /** The stored objects that a parameter names: objects, UUIDs, or arrays of either. */
    private List<ENOVIDataObject> objects(Object value)
    {
        List<ENOVIDataObject> found = new ArrayList<>();
        for (Object v : value instanceof Object[] ? (Object[])value : new Object[]{value})
        {
            String id = v instanceof ENOVIDataObject ? ((ENOVIDataObject)v).uuid : (String)v;
            if (!store.containsKey(id))
                throw new IllegalArgumentException("no object " + id);
            found.add(store.get(id));
        }
        return found;
    }

    private boolean execute(ENOVICommand c) throws IOException
    {
        Map<String, Object> p = c.params;
        switch (c.name)
        {
            case "DocumentLockCmd":
            case "DocumentUnlockCmd":
            {
                List<ENOVIDataObject> objs = objects(p.get("iObjects"));
                for (ENOVIDataObject o : objs)
                {
                    String holder = o.getAdHocAttrString("lockUser");
                    if (holder == null)
                        return fail(c, o.getObjectName() + " cannot be locked");
                    if (!holder.isEmpty() && !holder.equals(user))
                        return fail(c, o.getObjectName() + " is locked by " + holder);
                }
                objs.forEach(o -> o.adhoc.put("lockUser", c.name.equals("DocumentLockCmd") ? user : ""));
                return result(c, objs);
            }
            case "DocumentCheckOutCmd":
            case "DocumentCancelCheckOutCmd":
            {
                boolean checkOut = c.name.equals("DocumentCheckOutCmd");
                List<ENOVIDataObject> objs = objects(p.get("objects"));
                for (ENOVIDataObject o : objs)
                    if (checkOut && "false".equalsIgnoreCase(o.getAttrString("V_IsCheckedIn")))
                        return fail(c, o.getObjectName() + " is already checked out");
                for (ENOVIDataObject o : objs)
                {
                    o.attrs.put("V_IsCheckedIn", checkOut ? "false" : "true");
                    o.attrs.put("V_last_co_name", checkOut ? o.attrs.getOrDefault("V_last_ci_name", "") : "");
                    o.attrs.put("V_last_co_host", checkOut ? "web_client" : "");
                    o.attrs.put("V_last_co_path", checkOut ? "web_client_path" : "");
                }
                result(c, objs);
                ENOVIDataObject file = documentFile(objs.get(0));
                c.results.put("object", file == null ? null : file.copy());
                return true;
            }
            case "DocumentDeleteCmd":
            {
                List<ENOVIDataObject> objs = objects(p.get("iDocUUID"));
                for (ENOVIDataObject o : objs)
                    if (!o.getWebType().isA((String)p.get("iType")))
                        return fail(c, o.getObjectName() + " is not a " + p.get("iType"));
                for (ENOVIDataObject o : objs)
                {
                    new ArrayList<>(o.rels.getOrDefault("Files", List.of())).forEach(this::remove);
                    remove(o.uuid);
                }
                return true;
            }
            case "FLDDeleteCmd":
            {
                for (String master : (String[])p.get("iFolderUUID"))
                {
                    List<String> versions = new ArrayList<>();
                    for (ENOVIDataObject o : store.values())
                        if (o.getWebType().isA("Folder") && master != null && master.equals(o.attrs.getOrDefault("V_MasterUUID", o.uuid)))
                            versions.add(o.uuid);
                    if (versions.isEmpty())
                        return fail(c, "No folder " + master);
                    versions.forEach(this::remove);
                }
                return true;
            }
            case "TOCDeleteCmd":
            {
                List<ENOVIDataObject> objs = objects(p.get("iTOCUUID"));
                for (ENOVIDataObject o : objs)
                    if (!o.getWebType().isA("TOCFolder"))
                        return fail(c, o.getObjectName() + " is not a TOC folder");
                objs.forEach(o -> remove(o.uuid));
                return true;
            }
            case "FLDDetachAllCmd":
            {
                ENOVIDataObject folder = objects(p.get("object")).get(0);
                for (String relation : folder.getWebType().getRelationNames())
                    folder.rels.remove(relation);
                return result(c, List.of(folder));
            }
            case "DocumentSetPreferredCmd":
            {
                ENOVIDataObject doc = objects(p.get("iDocUUID")).get(0);
                for (ENOVIDataObject rev : store.values())
                    if (rev.rels.getOrDefault("Files", List.of()).contains(doc.uuid))
                    {
                        rev.rels.put("Preferred", new ArrayList<>(List.of(doc.uuid)));
                        return result(c, List.of(doc));
                    }
                return fail(c, doc.getObjectName() + " is not a file of a document revision");
            }
            case "TOCFolderNewRevisionCmd":
            {
                List<ENOVIDataObject> made = new ArrayList<>();
                for (ENOVIDataObject toc : objects(p.get("objects")))
                {
                    ENOVIDataObject rev = addCopy(toc);
                    rev.attrs.put("V_MasterUUID", toc.attrs.getOrDefault("V_MasterUUID", toc.uuid));
                    rev.attrs.put("V_version", String.valueOf(Integer.parseInt(String.valueOf(toc.attrs.getOrDefault("V_version", "1"))) + 1));
                    rev.rels.put("Sheets", new ArrayList<>(toc.rels.getOrDefault("Sheets", List.of())));
                    made.add(rev);
                }
                return result(c, made);
            }
            case "TOCFolderAddCmd":
            {
                ENOVIDataObject toc = objects(c.object).get(0);
                String num = (String)p.get("sheetNum");
                if (num == null || num.isEmpty())
                {
                    int last = 0;
                    for (ENOVIDataObject sheet : objects(toc.rels.getOrDefault("Sheets", List.of()).toArray(new String[0])))
                        last = Math.max(last, Integer.parseInt(sheet.getAttrString("V507_SheetNum")));
                    num = String.valueOf(last + 1);
                }
                ENOVIDataObject sheet = add(null, "Document");
                sheet.attrs.put("V_ID", p.get("tocID") + " sheet " + num);
                sheet.attrs.put("V507_SheetNum", num);
                sheet.attrs.put("V_description", p.get("sheetDesc"));
                relate(toc, "Sheets", sheet.uuid);
                return result(c, List.of(sheet));
            }
            case "TOCFolderRemoveCmd":
            {
                ENOVIDataObject toc = objects(c.object).get(0);
                ENOVIDataObject target = objects(p.get("targetSheet")).get(0);
                if (!toc.rels.getOrDefault("Sheets", List.of()).remove(target.uuid))
                    return fail(c, target.getObjectName() + " is not a sheet of " + toc.getObjectName());
                toc.attrs.put("V507_SheetNum", p.get("nextSheet"));
                return result(c, List.of(toc));
            }
            case "DocumentConvertToMltSheetCmd":
            {
                ENOVIDataObject doc = objects(p.get("iDocUUID")).get(0);
                ENOVIDataObject toc = add(null, "TOCFolder");
                toc.attrs.put("V_ID", doc.getObjectName());
                doc.attrs.put("V507_SheetNum", p.get("iSheetNum"));
                doc.attrs.put("V_description", p.get("iSheetDesc"));
                relate(toc, "Sheets", doc.uuid);
                return result(c, List.of(toc));
            }
            case "DocumentGetVaultNames":
                c.results.put("VaultNames", vaults.toArray(new String[0]));
                c.results.put("Default", vaults.contains(defaultVault) ? defaultVault : null);
                return true;
            case "CreateDocRevisionCmd":
            {
                ENOVIDataObject rev = addCopy((ENOVIDataObject)p.get("object"));
                if (!"".equals(p.get("V_type")))
                    rev.attrs.put("V_type", p.get("V_type"));
                return result(c, List.of(rev));
            }
            case "DocumentCheckInCmd":
            case "DocumentCreateFormatCmd":
            {
                boolean format = c.name.equals("DocumentCreateFormatCmd");
                ENOVIDataObject from = (ENOVIDataObject)p.get(format ? "iObject" : "object");
                ENOVIDataObject target = objects(format ? from.uuid : c.object).get(0);
                Object id = p.get("V_VaultDoc");
                String hex = id instanceof byte[] ? hex((byte[])id) : (String)id;
                ENOVIDataObject doc = format || !target.getWebType().isA("Document") ? add(null, format ? target.type : from.type) : target;
                doc.attrs.putAll(from.attrs);
                doc.attrs.put("V_IsCheckedIn", "true");
                if (hex != null)
                {
                    doc.attrs.put("V_VaultDoc", hex);
                    doc.attrs.put("V_VaultName", p.get("V_VaultName"));
                    if (!vaultFile(doc).isFile())
                        return fail(c, "No vaulted file " + hex + " in " + p.get("V_VaultName"));
                }
                if (doc != target)
                    relate(target, format ? "Formats" : "Files", doc.uuid);
                return result(c, List.of(doc));
            }
            case "FLDCopyContentCmd":
            {
                ENOVIDataObject folder = objects(p.get("object")).get(0);
                String relation = (String)p.get("relationship");
                String[] relations = folder.getWebType().getRelationNames();
                if (relation == null && relations.length > 0)
                    relation = relations[0];
                if (relation == null)
                    return fail(c, folder.getObjectName() + " has no relation");
                ENOVIDataObject relObject = (ENOVIDataObject)p.get("relObject");
                for (ENOVIDataObject src : objects(p.get("AttachList")))
                {
                    ENOVIDataObject copy = addCopy(src);
                    relate(folder, relation, copy.uuid);
                    if (relObject != null)
                        folder.linkTypes.put(relation + "/" + copy.uuid, relObject.type);
                }
                return result(c, List.of(folder));
            }
            case "SOCreateSpecialCmd":
            {
                ENOVIDataObject sim = objects(p.get("object")).get(0);
                ENOVIDataObject folder = objects(p.get("iParentFolder")).get(0);
                for (String relation : folder.getWebType().getRelationNames())
                    if (Arrays.asList(folder.getWebType().getAttachTypes(folder, relation, null)).contains(sim.type))
                    {
                        ENOVIDataObject copy = addCopy(sim);
                        relate(folder, relation, copy.uuid);
                        return result(c, List.of(copy));
                    }
                return fail(c, folder.getObjectName() + " accepts no " + sim.type);
            }
            default:
                return fail(c, "Unknown server command " + c.name);
        }
    }
}
