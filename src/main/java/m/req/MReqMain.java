/*
 * Starts the requirements editor. It answers a help switch, then loads the properties file named
 * by the first argument or a default name. From those properties it sets up the log, the strings,
 * the image path and the recent-projects list. A start dialog then decides whether to exit, create
 * a new model (empty, or from an attribute-array file) or load a saved project. The main frame
 * opens on the chosen model. loadStrings must run after loadProperties, because it reads the
 * strings file name from the properties.
 */
package m.req;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import m.exceptions.M_PROPETIES_NOT_LOADED;
import m.icon.MIconUtils;
import m.log.MLog;
import m.log.MLogA;
import m.log.MLogO;
import m.message.MMessageX;
import m.properties.MPropertiesX;
import m.req.type.MReqTypeArrayXML;
import m.strings.MStringsX;

import org.xml.sax.SAXException;

public class MReqMain {

    public static void main(String[] args) {
        String sPropFile = "MReqMain.properties";

        MLogA.createLog();
        // Level 0 is a placeholder until LogLevel is read from the properties below.
        MLog.setLevel(0);
        if (args.length > 0) {
            // /help is matched case-insensitively, /? only exactly.
            if (args[0].equals("/?") || args[0].toLowerCase().equals("/help")) {
                System.out.println("Программа для настройки типов требований.");
                System.out.println("Можно передать путь к файлу настроек первым параметром.");
                System.out.println("Если вызывать без параметров, то настройки будут загружены из файла "
                        + sPropFile);
                System.exit(0);
            }
        }
        // Создание всплывающего окна обратной связи.
        MMessageX.createMessageSO();
        // Any first argument other than the help switch is taken as the properties file path.
        if (args.length > 0) {
            sPropFile = args[0];
        }
        loadProperties(sPropFile);
     // создание лога из файла
        String slf=MPropertiesX.getProperties().getProperty("LogFile");
        // Logging switches here from the log created at startup to a file named in the properties,
        // or to the default name.
        if(slf==null) slf="amRequires.log";
       MLogO.createLog(new File(slf));
        String sl=MPropertiesX.getProperties().getProperty("LogLevel");
        int ll=0;
        // A non-numeric LogLevel throws NumberFormatException; a missing one leaves level 0.
        if(sl!=null)ll= Integer.parseInt(sl);
        MLog.setLevel(ll);
        loadStrings();
        // путь до картинок
        String imagesPath = MPropertiesX.getProperties().getProperty("ImagesPath");
        // Defaults to a relative path written with backslash separators.
        if(imagesPath==null||imagesPath.length()<1){
            imagesPath=".\\Resources\\Images";
        }
        MIconUtils.setIconPath(imagesPath);
        String srpc=MPropertiesX.getProperties().getProperty("RecentProjectsCount");
        // Four recent projects are kept unless RecentProjectsCount gives another number.
        int irpc=4;
        if(srpc!=null&&srpc.length()>0){
            irpc=Integer.parseInt(srpc);
        }
        MRecentProjectsX.createRecentProjectsO(irpc);
        String srp=MPropertiesX.getProperties().getProperty("RecentProjects");
        if(srp!=null&&srp.length()>0){
            ((MRecentProjectsO)MRecentProjectsX.getRecentProjects()).setListStr(srp);
        }
        MReqStartDialog rsd = new  MReqStartDialog();
        rsd.setVisible(true);
        // The result is read as soon as setVisible returns; cancel exits with status 0.
        if (rsd.getResult() == MReqStartDialog.Result.cancel) System.exit(0);
        MReqModel model = null;
        File file = null;
        // In the create branch file stays null, so the frame is not tied to a file on disk.
        if (rsd.getResult() == MReqStartDialog.Result.create) {
            File f = rsd.getAttrArrayFile();
            if (f == null) {
                model = MReqModel.createEmptyModel();
            } else {
                MReqTypeArrayXML ar = MReqTypeArrayXML.createEmptyArray();
                try {
                    // A parser, SAX or I/O failure prints the stack trace and exits with status 0.
                    ar.load(f);
                    model = MReqModel.createModel(ar);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    System.exit(0);
                } catch (SAXException e) {
                    e.printStackTrace();
                    System.exit(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.exit(0);
                }
            }
        } else if (rsd.getResult() == MReqStartDialog.Result.load) {
            // The selected file is kept so the frame can be associated with the project it was
            // loaded from.
            file = rsd.getSelectedFile();
            MReqLoaderXML loader = new MReqLoaderXML(file);
            try {
                model = loader.load();
            } catch (MEReqLoadError e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, MStringsX
                        .getString("m.req.MEReqLoadError.message")
                        + "\n" + e.toString(),
                        MStringsX.getString("MRequiresStartDialog"),
                        JOptionPane.ERROR_MESSAGE);

                System.exit(0);
            }
        }

        MReqFrame frame = new MReqFrame(model);
        if (file != null) {
            frame.setFile(file);
        }
        frame.setVisible(true);
    }
    /**
     * Kept so that loadStrings can name the properties file in its error message.
     */
    private static File propFile=null;
    /** Загрузка свойств из указанного имени файла  */
    protected static void loadProperties(String propFileName) {
        // The messages here are fixed English text, since the localized strings are not loaded
        // yet.
        propFile = new File(propFileName);
        if (!propFile.exists()) {
           // Если не нашли нужно закрыть программу
            JOptionPane
                    .showMessageDialog(null, "Properties file "
                            + propFile.getAbsolutePath() + " not found",
                            "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // проверить на загрузку свойств
        MPropertiesX.createProperiesFile(propFile);
        // createProperiesFile can leave getProperties null, and that case also ends the program.
        if (MPropertiesX.getProperties() == null) {
            JOptionPane.showMessageDialog(null,
                    "Properties file not found "
                            + propFile.getPath(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    /**
     * Загрузка строк
     *
     */
    protected static void loadStrings() {
        // получить имя файла простых строк
        String strPath = MPropertiesX.getProperties().getProperty(
                "StringListFile");
        // The strings file name must come from the properties, and a missing or empty value ends
        // the program.
        if (strPath == null || strPath.length() < 1) {
            JOptionPane.showMessageDialog(null,
                    "String list file name not found in properties file "
                            + propFile.getAbsolutePath(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        File fStr = new File(strPath);
        if (!fStr.exists()) {
            // Если не нашли нужно закрыть программу
            JOptionPane
                    .showMessageDialog(null, "Strings list file "
                            + fStr.getAbsolutePath() + " not found",
                            "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        try {
            // After this call MStringsX can serve the localized text used by the dialogs and by
            // later code.
            MStringsX.createStringsP(fStr);
        } catch (M_PROPETIES_NOT_LOADED e) { // Ошибка лоада строк
            // Если не загрузились строки нужно закрыть программу
            JOptionPane.showMessageDialog(null, "Strings load error. "
                    + "Strings list file: " + fStr.getAbsolutePath(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            e.printStackTrace();
        }
    }

}
