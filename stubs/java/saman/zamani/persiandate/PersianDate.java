// Stand-in for PersianDate (saman.zamani.persiandate): today's Solar Hijri date, read from the
// platform ICU's Persian calendar.
package saman.zamani.persiandate;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;

public class PersianDate {
    final int year;
    final int month;
    final int day;

    public PersianDate() {
        Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        // The app's clock: under Robolectric the one that android.icu reads is a fake.
        calendar.setTime(new Date());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
