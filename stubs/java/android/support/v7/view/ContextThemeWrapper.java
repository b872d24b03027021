// Stand-in for appcompat-v7's ContextThemeWrapper, which the video player library (cn.jzvd) unwraps
// while it looks for the activity.
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
