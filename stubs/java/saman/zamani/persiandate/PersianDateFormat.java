// Stand-in for PersianDate's PersianDateFormat. Pattern letters as in PHP's date(): Y the year,
// m and d the two-digit month and day; other characters are copied.
package saman.zamani.persiandate;

import java.util.Locale;

public class PersianDateFormat {
    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == 'Y')
                out.append(date.year);
            else if (c == 'm')
                out.append(String.format(Locale.US, "%02d", date.month));
            else if (c == 'd')
                out.append(String.format(Locale.US, "%02d", date.day));
            else
                out.append(c);
        }
        return out.toString();
    }
}
