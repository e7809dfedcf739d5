/*
 * Routes clicks for the map screen's right-hand menu, choosing the action from the mode set at
 * construction. Mode 0 logs an event and slides the right menu in unless a menu is already
 * visible, and mode 1 slides it out. Modes 2 to 5 open web pages in the fragment's browser page.
 * Modes 2, 3 and 5 first check connectivity and show the no-data-connection dialog when offline.
 * Mode 4 logs a landing event and opens its page directly. Modes 3 and 5 open the same page.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.dialog.DialogHelper;
import app.dialog.WifiSettingsClickListener;
import app.util.AppUtils;

import com.galmetia.network.R;
import com.galmetia.network.model.EventOnly;
import com.galmetia.network.model.PageLandingEvent;
import com.galmetia.network.ui.map.MapFragment;

public final class MapMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public MapMenuClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        if (mode != 4) {
                            if (mode != 5) {
                                // Reached for every mode outside 0 to 5, including negative ones.
                                throw null;
                            }
                            AppUtils appUtils = AppUtils.INSTANCE;
                            Context context = ((MapFragment) this.host).getContext();
                            boolean offline = appUtils.isOffline(context);
                            // With no connection the page is not opened. The dialog instead gets a
                            // listener built from the host activity.
                            if (offline) {
                                DialogHelper.INSTANCE.showNoDataConnection(((MapFragment) this.host).getActivity(), new WifiSettingsClickListener(((MapFragment) this.host).getActivity()), null);
                            } else {
                                ((MapFragment) this.host).gotoBrowserPage("https://network.example/tw/contact-us/");
                            }
                        } else {
                            ((MapFragment) this.host).getAnalyticManager()
                                    .sendEvent(PageLandingEvent.Companion.create(((PageLandingEvent.Companion.TYPE) null).OfficialSite));
                            ((MapFragment) this.host).gotoBrowserPage("https://network.example/tw/");
                        }
                    } else {
                        // The offline check uses the fragment's context, and the browser page is
                        // requested only when isOffline returns false.
                        AppUtils appUtils = AppUtils.INSTANCE;
                        Context context = ((MapFragment) this.host).getContext();
                        boolean offline = appUtils.isOffline(context);
                        if (offline) {
                            DialogHelper.INSTANCE.showNoDataConnection(((MapFragment) this.host).getActivity(), new WifiSettingsClickListener(((MapFragment) this.host).getActivity()), null);
                        } else {
                            ((MapFragment) this.host).gotoBrowserPage("https://network.example/tw/contact-us/");
                        }
                    }
                } else {
                    AppUtils appUtils = AppUtils.INSTANCE;
                    Context context = ((MapFragment) this.host).getContext();
                    boolean offline = appUtils.isOffline(context);
                    if (offline) {
                        DialogHelper.INSTANCE.showNoDataConnection(((MapFragment) this.host).getActivity(), new WifiSettingsClickListener(((MapFragment) this.host).getActivity()), null);
                    } else {
                        ((MapFragment) this.host).gotoBrowserPage("https://network-support.example/");
                    }
                }
            } else {
                MapFragment fragment4 = (MapFragment) this.host;
                View view = fragment4.getBinding().rightMenu;
                // Closing always passes false and the slide-out animation, whether or not the menu
                // is currently shown. Only opening checks getMenuVisible.
                fragment4.slideMenu(view, R.anim.slide_out_right, false);
            }
        } else {
            MapFragment fragment3 = (MapFragment) this.host;
            boolean menuVisible = fragment3.getMenuVisible();
            // While getMenuVisible reports true the click is ignored. As a result, a repeated tap
            // neither logs the event again nor replays the slide-in animation.
            if (!menuVisible) {
                fragment3.getAnalyticManager()
                        .sendEvent(EventOnly.Companion.create(((EventOnly.Companion.TYPE) null).Official));
                MapFragment fragment = (MapFragment) this.host;
                View view = fragment.getBinding().rightMenu;
                fragment.slideMenu(view, R.anim.slide_in_right, true);
            }
        }
    }
}
