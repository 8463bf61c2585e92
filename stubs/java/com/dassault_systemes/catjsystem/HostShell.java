package com.dassault_systemes.catjsystem;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catweb.base.net.registry.PortalRegistry;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web client that loads the plug-in, played at a terminal: it reads typed lines
 * from the file named on its command line, or from standard input, runs the plug-in's commands and
 * dialogs as its declarations say, and prints what happens. "help" lists the lines.
 */
public class HostShell
{
    static final String HELP = String.join("\n",
        "user NAME                      log on as NAME",
        "new TYPE UUID [ATTR=VALUE ...] make an object; file=PATH puts that file in the default vault",
        "relate UUID RELATION UUID...   relate objects",
        "select [UUID ...]              select objects",
        "clipboard [UUID ...]           fill the clipboard",
        "run COMMAND [K=V;K2=V2]        run a command on the selection",
        "open DIALOG [K=V;...]          open a declared dialog on the selected object",
        "type FIELD TEXT                type into a field of the top dialog",
        "tick BOX [off]                 tick a box of the top dialog",
        "choose COMBO ITEM              choose an item of a combo of the top dialog",
        "upload PATH                    send a file through the top dialog's upload form",
        "ok | cancel                    press OK or Cancel of the top dialog",
        "show UUID | dialogs            show an object, or the open dialogs",
        "vaults [NAME ...]              set the server's vaults (the first is the default)");

    public final PrintStream out;
    public final CATSession session = new CATSession(this);
    public final ENOVServer server;
    private final Deque<CATDialogBox> dialogs = new ArrayDeque<>();
    private final CATDialogBox window = new CATDialogBox(session, "host");
    private List<String> selection = new ArrayList<>();

    public HostShell(PrintStream out, File vaultDir)
    {
        this.out = out;
        server = new ENOVServer(out, vaultDir);
    }

    public static void main(String[] args) throws Exception
    {
        HostShell host = new HostShell(System.out, Files.createTempDirectory("lcavault").toFile());
        BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0])) : new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            if (args.length > 0)
                host.out.println("> " + line);
            host.run(line);
        }
    }

    /** Runs one typed line. */
    public void run(String line)
    {
        List<String> t = new ArrayList<>();
        Matcher m = Pattern.compile("([^\\s\"]*)\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find())
            t.add(m.group(3) != null ? m.group(3) : m.group(1) + m.group(2));
        if (t.isEmpty() || t.get(0).startsWith("#"))
            return;
        try
        {
            dispatch(t.get(0), t);
        }
        catch (Exception e)
        {
            out.println("error: " + e);
        }
    }

    private void dispatch(String verb, List<String> t) throws Exception
    {
        String arg = t.size() > 1 ? t.get(1) : null;
        String rest = t.size() > 2 ? String.join(" ", t.subList(2, t.size())) : null;
        switch (verb)
        {
            case "user":
                server.user = arg;
                break;
            case "new":
                make(arg, t.get(2), t.subList(3, t.size()));
                break;
            case "relate":
                for (String id : t.subList(3, t.size()))
                    ENOVServer.relate(server.store.get(arg), t.get(2), id);
                break;
            case "select":
                selection = new ArrayList<>(t.subList(1, t.size()));
                break;
            case "clipboard":
                Vector<PortalUID> clipboard = new Vector<>();
                t.subList(1, t.size()).forEach(id -> clipboard.add(new PortalUID(id)));
                session.setProperty("LCA.Clipboard", clipboard);
                break;
            case "run":
                runCommand(arg, rest);
                break;
            case "open":
                stack(arg, rest, selection.isEmpty() ? null : selection.get(0));
                break;
            case "type":
                widget(arg, CATTextField.class).setText(rest == null ? "" : rest);
                break;
            case "tick":
                widget(arg, CATCheckBox.class).setState(!"off".equals(rest));
                callback("change." + arg, null, arg);
                break;
            case "choose":
                widget(arg, CATComboBox.class).setSelection(rest);
                callback("change." + arg, null, arg);
                break;
            case "upload":
                CATUploadForm form = (CATUploadForm)top().widgets.values().stream().filter(w -> w instanceof CATUploadForm).findFirst().orElse(null);
                if (form == null || !CATUploadServlet.upload(form.getID(), new File(rest == null ? arg : arg + " " + rest)))
                    out.println("upload: no upload form waits in " + top().getName());
                break;
            case "ok":
                if (top().okHidden)
                    out.println("ok: the OK button of " + top().getName() + " is hidden");
                else
                    callback("OK", "onOK", null);
                break;
            case "cancel":
                callback("Cancel", "onCancel", null);
                break;
            case "show":
                ENOVIDataObject o = server.store.get(arg);
                out.println(o == null ? arg + ": no such object"
                    : o + " " + o.attrs + " adhoc" + o.adhoc + " rels" + o.rels + (o.linkTypes.isEmpty() ? "" : " types" + o.linkTypes));
                break;
            case "dialogs":
                for (CATDialogBox box : dialogs)
                {
                    out.println("dialog " + box);
                    box.widgets.values().forEach(w -> out.println("  " + w));
                }
                break;
            case "vaults":
                server.vaults.clear();
                server.vaults.addAll(t.subList(1, t.size()));
                server.defaultVault = arg;
                break;
            case "help":
                out.println(HELP);
                break;
            default:
                out.println("unknown line; help lists the lines");
        }
    }

    private void make(String type, String uuid, List<String> attrs) throws Exception
    {
        if (ENOVWebType.getWebType(type) == null)
            throw new IllegalArgumentException("no type " + type);
        ENOVIDataObject o = server.add(uuid, type);
        for (String kv : attrs)
        {
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (k.equals("file"))
            {
                File file = new File(v);
                o.attrs.put("V_last_ci_name", file.getName());
                o.attrs.put("V_VaultName", server.defaultVault);
                o.attrs.put("V_VaultDoc", ENOVServer.hex(server.vault(server.defaultVault, file)));
                o.attrs.put("V514_FileSize", String.valueOf(file.length()));
                PortalRegistry.MIMEType mime = PortalRegistry.getMIMETypesForExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1));
                o.attrs.put("V_format_type", mime == null ? "application/octet-stream" : mime.getType());
            }
            else if (o.adhoc.containsKey(k))
                o.adhoc.put(k, v);
            else
                o.attrs.put(k, v);
        }
    }

    /**
     * Runs a command as a user picks it: the declared class for the selection's type (with no
     * selection, for its declared entity type or else its first declared type), once the declared
     * rule allows each selected object.
     */
    private void runCommand(String name, String params) throws Exception
    {
        List<ENOVIDataObject> objects = new ArrayList<>();
        for (String id : selection)
        {
            ENOVIDataObject o = server.fetch(id);
            if (o == null)
                throw new IllegalArgumentException("no object " + id);
            objects.add(o);
        }
        String type = objects.isEmpty() ? CATSession.COMMANDS.getProperty(name + ".entity") : objects.get(0).getObjectType();
        for (Object key : new TreeMap<>(CATSession.COMMANDS).keySet())
            if (type == null && ((String)key).startsWith(name + ".") && !key.equals(name + ".rule"))
                type = ((String)key).substring(name.length() + 1);
        String cls = null;
        for (String ty = type; ty != null && cls == null; ty = ENOVWebType.getWebType(ty).getParent())
            cls = CATSession.COMMANDS.getProperty(name + "." + ty);
        if (cls == null)
        {
            out.println("run: no command " + name + " for " + (type == null ? "no selection" : type));
            return;
        }
        String rule = CATSession.COMMANDS.getProperty(name + ".rule");
        if (rule != null)
        {
            LCACommandRulePredicate predicate = (LCACommandRulePredicate)Class.forName(rule).getConstructor().newInstance();
            for (ENOVIDataObject o : objects)
                if (!predicate.evaluate(o, new PPRRuleContext(), new PPRObjectContext()))
                {
                    out.println("run: " + name + " is disabled on " + o.getObjectUUID());
                    return;
                }
        }
        Hashtable parms = parse(params, null);
        if (!objects.isEmpty())
            parms.put("objects", objects.toArray(new ENOVIDataObject[0]));
        parms.put("LCA.Type", type);
        session.setProperty("LCA.CurrentCommand", name + " on " + type);
        out.println("run: " + cls.substring(cls.lastIndexOf(".command.") + 9));
        ((LCABaseCommand)Class.forName(cls).getConstructor().newInstance()).execute(window, parms);
    }

    /**
     * Dialog parameters: "k=v" gives a string, or a PortalUID for a value in its form; a bare item
     * hands on the session property of that name, or else names the dialog's object.
     */
    private Hashtable parse(String params, String uuid)
    {
        Hashtable p = new Hashtable();
        if (uuid != null)
            p.put("UUID", uuid);
        for (String item : params == null ? new String[0] : params.split(";"))
        {
            int eq = item.indexOf('=');
            if (eq > 0)
            {
                String v = item.substring(eq + 1);
                p.put(item.substring(0, eq), PortalUID.isUIDFormat(v) ? PortalUID.getPortalUID(v) : v);
            }
            else if (session.getProperty(item) != null)
                p.put(item, session.getProperty(item));
            else if (!item.isEmpty())
                p.put("UUID", item);
        }
        return p;
    }

    /** Opens a dialog: a declared one with its controller; any other is the host's own, shown as opened. */
    public void stack(String name, String params, String uuid)
    {
        Hashtable p = parse(params, uuid);
        String cls = CATSession.DIALOGS.getProperty(name + ".controller");
        out.println("opened: " + name + (cls == null ? " (host's dialog)" : "") + " " + new TreeMap<>(p)
            + (cls == null && !session.volatileProperties.isEmpty() ? " volatile" + session.volatileProperties : ""));
        try
        {
            if (cls == null)
            {
                session.volatileProperties.clear();
                if (name.equals("lcaIDCardOpen"))
                    idCard(server.fetch((String)p.get("UUID")));
                return;
            }
            CATDialogBox box = new CATDialogBox(session, name);
            box.params = p;
            for (String frame : CATSession.DIALOGS.getProperty(name + ".frames", "").split(" "))
                if (!frame.isEmpty())
                    new CATFrame(box, frame);
            box.controller = Class.forName(cls).getConstructor().newInstance();
            box.bind(box.controller, name);
            dialogs.push(box);
            invoke(box, "init", box);
            invoke(box, "onCreate", box);
            if (dialogs.contains(box))
                invoke(box, "onDocumentChanged", box);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void unstack(CATDialogBox box)
    {
        if (dialogs.remove(box))
            out.println("closed: " + box.getName());
    }

    /** The ID card shows the plug-in's preview tab on the object. */
    private void idCard(ENOVIDataObject object) throws ReflectiveOperationException
    {
        String tab = CATSession.DIALOGS.getProperty("lcaIDCardOpen.tab");
        CATDialogBox card = new CATDialogBox(session, "lcaIDCardOpen");
        IDCardTabRendererIF renderer = (IDCardTabRendererIF)Class.forName(CATSession.DIALOGS.getProperty(tab + ".controller"))
            .getConstructor(CATDialog.class, String.class).newInstance(card, tab);
        renderer.setDataObject(object);
        renderer.onCreate((CATDialog)renderer, new CATNotification(), null);
        card.widgets.values().forEach(w -> out.println("  " + w));
    }

    private CATDialogBox top()
    {
        if (dialogs.isEmpty())
            throw new IllegalStateException("no dialog is open");
        return dialogs.peek();
    }

    private <T> T widget(String name, Class<T> type)
    {
        CATDialog w = top().widgets.get(name);
        if (!type.isInstance(w))
            throw new IllegalArgumentException(top().getName() + " has no " + type.getSimpleName() + " " + name);
        return type.cast(w);
    }

    /** Calls the controller method that the declaration "DIALOG.KEY" names, or the default. */
    private void callback(String key, String def, String widget) throws ReflectiveOperationException
    {
        CATDialogBox box = top();
        String method = CATSession.DIALOGS.getProperty(box.getName() + "." + key, def);
        if (method != null)
            invoke(box, method, widget == null ? box : box.widgets.get(widget));
    }

    private void invoke(CATDialogBox box, String method, CATDialog source) throws ReflectiveOperationException
    {
        try
        {
            box.controller.getClass().getMethod(method, CATDialog.class, CATNotification.class, Object.class)
                .invoke(box.controller, source, new CATNotification(), box.params);
        }
        catch (InvocationTargetException e)
        {
            out.println("error: " + e.getCause());
        }
    }
}
