/*
 * Builds an Android Notification from a message object held with a context and an integer id. a()
 * creates the builder, attaches click, delete and per-action PendingIntents, then applies either a
 * custom RemoteViews background or plain title and text. It goes on to set style, icons, lights,
 * sound, ongoing flag, channel and priority. Every intent comes from the task factory
 * co.ronash.pushe.task.e for task class c, filled from a j map. Images are fetched through
 * co.ronash.pushe.h.b.a, and any null result throws co.ronash.pushe.e.b.a before build() is
 * reached, so no notification is produced.
 */
package co.ronash.pushe.j;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import co.ronash.pushe.Constants;
import co.ronash.pushe.R;
import co.ronash.pushe.a.a_2;

public final class h extends g {
    private Context context;
    private co.ronash.pushe.g.a.n message;
    /**
     * Written as a string into every intent built here (click, delete and each action), alongside
     * message.a_3.
     */
    private int id;

    public h(Context context, co.ronash.pushe.g.a.n message, int id) {
        super();
        this.context = context;
        this.message = message;
        this.id = id;
    }

    /**
     * Puts up to five entries into a j map and asks the task factory for an intent to task class
     * c. The entry from action.b() is added only when message.g is non-null, whichever action is
     * passed. linkUrl is stored as given, so the click intent carries null there.
     */
    private Intent buildActionIntent(a_2 action, String linkUrl) {
        j data = new j();
        if (this.message.g != null) data.put(Constants.a(""), action.b());
        data.put(Constants.a(""), String.valueOf(this.id));
        data.put(Constants.a(""), this.message.a_3);
        data.put(Constants.a(""), Constants.a(""));
        data.put(Constants.a(""), linkUrl);
        return co.ronash.pushe.task.e.a(this.context).a(co.ronash.pushe.task.tasks.c.class, data);
    }

    @TargetApi(21)
    private void addActions(Notification.Builder builder) {
        // A null action list leaves the notification with no action buttons.
        if (this.message.q == null) return;
        for (co.ronash.pushe.g.a.n.a action : this.message.q) {
            // e.a gives 0 when it finds no icon for action.c; the fallback is the app's ic_empty
            // drawable, and getIdentifier also returns 0 if that is absent.
            int presenterId = e.a(this.context, action.c);
            if (presenterId == 0)
                presenterId = this.context.getResources().getIdentifier("ic_empty", "drawable", this.context.getPackageName());
            Intent intent = buildActionIntent(action.a, String.valueOf(action.e));
            // The request code comes from a.a(); PendingIntents match only on equal intent and
            // request code. With flags 0, a matching one keeps its earlier extras.
            PendingIntent pendingIntent = PendingIntent.getService(this.context, a.a(), intent, 0);
            builder.addAction(presenterId, action.b, pendingIntent);
        }
    }

    @Override
    @TargetApi(21)
    public final Notification a() throws co.ronash.pushe.e.b.a {
        Notification.Builder builder;

        // From API 26 the builder needs a channel id: message.B when non-empty, otherwise the
        // constant default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.message.B != null && !this.message.B.isEmpty())
                builder = new Notification.Builder(this.context, this.message.B);
            else builder = new Notification.Builder(this.context, Constants.a(""));
        } else
            //noinspection deprecation
            builder = new Notification.Builder(this.context);
        // The click intent uses message.g as its action and has no link entry.
        Intent clickIntent = buildActionIntent(this.message.g, null);
        PendingIntent pendingClickIntent = PendingIntent.getService(this.context, a.a(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The delete intent is built directly with three entries and has neither the action entry
        // nor the link entry.
        j data = new j();
        data.put(Constants.a(""), String.valueOf(this.id));
        data.put(Constants.a(""), this.message.a_3);
        data.put(Constants.a(""), Constants.a(""));
        Intent deleteIntent = co.ronash.pushe.task.e.a(this.context).a(co.ronash.pushe.task.tasks.c.class, data);
        PendingIntent pendingDeleteIntent = PendingIntent.getService(this.context, a.a(), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingClickIntent).setDeleteIntent(pendingDeleteIntent);
        // A non-empty w switches to the pushe_custom_notification layout with its downloaded
        // bitmap as background, in place of title and text.
        boolean custom = this.message.w != null && !this.message.w.isEmpty();
        if (!custom) {
            builder.setContentTitle(this.message.b_3);
            builder.setContentText(this.message.c_3);
        } else {
            RemoteViews customContents = new RemoteViews(this.context.getPackageName(), R.layout.pushe_custom_notification);
            Bitmap bitmap = co.ronash.pushe.h.b.a(this.message.w);
            if (bitmap == null)
                throw new co.ronash.pushe.e.b.a("Downloading pushe_custom_notification big icon failed");
            customContents.setImageViewBitmap(R.id.pushe_notif_bkgrnd_image, bitmap);
            builder.setContent(customContents);
        }
        if (this.message.s != null && !this.message.s.isEmpty()) builder.setTicker(this.message.s);
        Notification.Style style = null;
        // Style choice: a non-empty i gives big-picture style; otherwise a non-empty d or e gives
        // big-text style; otherwise no style is set.
        if (this.message.i != null && !this.message.i.isEmpty()) {
            Notification.BigPictureStyle bigpicturestyle = new Notification.BigPictureStyle();
            style = bigpicturestyle;

            if (this.message.d != null && !this.message.d.isEmpty())
                bigpicturestyle.setBigContentTitle(this.message.d);
            if (this.message.f != null && !this.message.f.isEmpty())
                bigpicturestyle.setSummaryText(this.message.f);
            // A non-empty l is downloaded for the expanded large icon, and a failed download
            // aborts the whole notification.
            if (this.message.l != null && !this.message.l.isEmpty()) {
                Bitmap bigbitmap = co.ronash.pushe.h.b.a(this.message.l);
                if (bigbitmap == null)
                    throw new co.ronash.pushe.e.b.a("Downloading pushe_custom_notification big icon failed");
                bigpicturestyle.bigLargeIcon(bigbitmap);
            }
            if (this.message.i != null && !this.message.i.isEmpty()) {
                Bitmap bigbitmap = co.ronash.pushe.h.b.a(this.message.i);
                if (bigbitmap == null)
                    throw new co.ronash.pushe.e.b.a("Downloading pushe_custom_notification image failed");
                bigpicturestyle.bigPicture(bigbitmap);
            }
        } else if ((this.message.d != null && !this.message.d.isEmpty()) || (this.message.e != null && !this.message.e.isEmpty())) {
            Notification.BigTextStyle bigtextstyle = new Notification.BigTextStyle();
            style = bigtextstyle;
            // Each big-text field falls back to the collapsed one. For example, d empty and e
            // "long text" gives title b_3 and text "long text".
            String title = (this.message.d != null && !this.message.d.isEmpty()) ? this.message.d : this.message.b_3;
            String text = (this.message.e != null && !this.message.e.isEmpty()) ? this.message.e : this.message.c_3;

            bigtextstyle.setBigContentTitle(title);
            bigtextstyle.bigText(text);
            if (this.message.f != null && !this.message.f.isEmpty())
                bigtextstyle.setSummaryText(this.message.f);
        }
        if (style != null) {
            builder.setStyle(style);
        }
        // Only the flag is computed here; the large icon download happens after the small icon is
        // chosen.
        boolean largeIcon = this.message.k != null && !this.message.k.isEmpty();
        // Small icon priority: m true uses the library's ic_pushe; otherwise a non-empty x is
        // looked up as an app drawable and set only when found; otherwise the silhouette or app
        // icon is used.
        if (this.message.m) {
            builder.setSmallIcon(R.drawable.ic_pushe);
        } else if (this.message.x != null && !this.message.x.isEmpty()) {
            String uri = "" + this.message.x.replaceAll("", "");
            int icon = this.context.getResources().getIdentifier(uri, "drawable", this.context.getPackageName());
            if (icon > 0) {
                builder.setSmallIcon(icon);
            }
        } else {
            // On API 21 and later the app's ic_silhouette drawable is preferred, and the launcher
            // icon from the application info is used when it is missing or the API is older.
            boolean silhouetteSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            int silhouetteIcon = this.context.getResources().getIdentifier("ic_silhouette", "drawable", this.context.getPackageName());
            if (!silhouetteSupported || silhouetteIcon <= 0) {
                int appIcon = this.context.getApplicationInfo().icon;

                builder.setSmallIcon(appIcon);
            } else {
                builder.setSmallIcon(silhouetteIcon);
            }
        }

        if (largeIcon) {
            Bitmap largebitmap = co.ronash.pushe.h.b.a(this.message.k);
            if (largebitmap == null)
                throw new co.ronash.pushe.e.b.a("Downloading pushe_custom_notification large image icon failed");
            builder.setLargeIcon(largebitmap);
        }

        // setLights takes an ARGB color and on and off times in milliseconds, so n_2 of 0 leaves
        // lights unset.
        if (this.message.n_2 != 0)
            builder.setLights(this.message.n_2, this.message.o, this.message.p);
        addActions(builder);

        // The default notification sound is used unless l.a(t) returns true.
        if (!co.ronash.pushe.c.a.l.a(this.message.t)) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(this.message.y);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.message.B != null && !this.message.B.isEmpty())
                builder.setChannelId(this.message.B);
            else builder.setChannelId(Constants.a(""));
        }

        // Values -2 to 1 map to MIN, LOW, DEFAULT and HIGH; any other value, such as 2 or -5,
        // gives MAX. From API 26 the channel importance governs instead of this priority.
        switch (this.message.h_2) {
            case -2:
                //noinspection deprecation
                builder.setPriority(Notification.PRIORITY_MIN);
                break;
            case -1:
                //noinspection deprecation
                builder.setPriority(Notification.PRIORITY_LOW);
                break;
            case 0:
                //noinspection deprecation
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                break;
            case 1:
                //noinspection deprecation
                builder.setPriority(Notification.PRIORITY_HIGH);
                break;
            default:
                //noinspection deprecation
                builder.setPriority(Notification.PRIORITY_MAX);
        }

        return builder.build();
    }
}
