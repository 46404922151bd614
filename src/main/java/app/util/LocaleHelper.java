/*
 * Supplies the default Locale's language, which JsonNameUtils uses when no language was stored.
 */
package app.util;

import java.util.Locale;

public class LocaleHelper {
  /** The device's language code, e.g. "en". */
  public static String getLanguageCode() {
    return Locale.getDefault().getLanguage();
  }
}
