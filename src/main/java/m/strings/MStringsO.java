package m.strings;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import m.lang.MLang;
import m.lang.MLangO;
import m.lang.MLangX;
import m.log.MLog;
import m.message.MMessageX;

/**
 * Класс для получения локализованной строки.<BR>
 * Имеет особенности работы.
 * При выполнении основной операции не выбрасывает исключений, если ему не удается найти
 * соответствующую строки. Вместо этого в случае необходимости появляется окошечко с
 * сообщением об ошибке. Строка, не найденная в файле свойств отображается как текст
 * до чего добавления в конце " (absent in resource file)"
 */
public class MStringsO extends MStrings {

  public MStringsO() {

  }

  /**
   * Returns the localized string for the key. A missing key shows an error and returns the key
   * with " (absent in resource file)" appended. With no language or no bundle, an error is shown
   * and null is returned. The current language must be an MLangO.
   */
  public String getString(String stringName) {
    if (MLog.getLevel() >= 2) MLog.d_start("MStringsO", "getString");
    try {
      MLang lang = MLangX.getLang();
      if (lang != null) {
        ResourceBundle rb = ( (MLangO) lang).getBundle();
        if (rb != null) {
          return rb.getString(stringName);
        } else {
          MMessageX.showError("Не создан объект c ресурсами");
        }
      } else {
        MMessageX.showError("Не создан объект для работы с языками и ресурсами");
      }
    } catch (MissingResourceException e) {
      String s = ("Строка " + stringName + " отсутствует в файле ресурсов");
      MLog.d_error("MStringsO", "getString", s);
      MMessageX.showError(s);
      return stringName + " (absent in resource file)";
    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MStringsO", "getString");
    }
    return null;
  }
}
