/* Replacement for the MobTools utility class: only the string check the app uses. */
package m.framework.utils;

public class Utils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
