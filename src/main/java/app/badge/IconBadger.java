/*
 * Contract for putting a count badge on a launcher icon and naming the launcher packages it
 * supports.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface IconBadger {

    void applyBadge(Context context, ComponentName componentName, int count) throws BadgeException;

    List<String> getLauncherPackages();
}
