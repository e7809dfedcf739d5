/*
 * Routes clicks from the map screen's left profile drawer and its entries to fragment actions,
 * with the action picked by the mode fixed at construction. Modes 0 and 1 slide the profile menu
 * in and out. Mode 2 opens the plan page unless the device is offline, and mode 3 opens the same
 * page with the debug account from the fragment's config. Modes 4 to 6 move to rewards, badges and
 * settings through the navigation controller. The host is cast to MapFragment on every click, and
 * unknown modes throw.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.dialog.DialogHelper;
import app.util.AppUtils;

import app.dialog.WifiSettingsClickListener;
import app.navigation.SafeNavigateKt;

import com.galmetia.network.R;
import com.galmetia.network.model.EnterWalletEvent;
import com.galmetia.network.model.EventOnly;
import com.galmetia.network.ui.map.MapFragment;
import com.galmetia.network.ui.rewards.RewardsPage;
import com.galmetia.network.viewModel.RewardsViewModel;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public final class MapDrawerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public MapDrawerClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                MapFragment fragment3 = (MapFragment) this.host;
                // Opening is skipped while getMenuVisible reports true. A repeated tap therefore
                // does not refetch points, log the event again or replay the slide-in animation.
                boolean menuVisible = fragment3.getMenuVisible();
                if (!menuVisible) {
                    RewardsViewModel viewModelLazy = fragment3.getRewardsViewModel();
                    viewModelLazy.fetchPoints(false);
                    ((MapFragment) this.host).getAnalyticManager()
                            .sendEvent(EventOnly.Companion.create(((EventOnly.Companion.TYPE) null).Personal));
                    MapFragment fragment = (MapFragment) this.host;
                    ViewDataBinding binding = fragment.getBinding().profileMenu;
                    View root = binding.getRoot();
                    fragment.slideMenu(root, R.anim.slide_in_left, true);
                }
                break;
            }
            case 1: {
                // Closing the left menu
                MapFragment fragment2 = (MapFragment) this.host;
                ViewDataBinding binding = fragment2.getBinding().profileMenu;
                View root = binding.getRoot();
                fragment2.slideMenu(root, R.anim.slide_out_left, false);
                break;
            }
            case 2: {
                // Plan page, or the offline dialog when there is no connection
                AppUtils appUtils = AppUtils.INSTANCE;
                Context context = ((MapFragment) this.host).getContext();
                // When isOffline reports no connection, the plan page is not opened. The
                // no-data-connection dialog is shown instead, with a WifiSettingsClickListener
                // built from the host activity.
                boolean offline = appUtils.isOffline(context);
                if (offline) {
                    DialogHelper.INSTANCE.showNoDataConnection(((MapFragment) this.host).getActivity(), new WifiSettingsClickListener(((MapFragment) this.host).getActivity()), null);
                }
                else {
                    MapFragment fragment = (MapFragment) this.host;
                    fragment.gotoMyPlanPage(null, null);
                }
                break;
            }
            case 3: {
                MapFragment fragment = (MapFragment) this.host;
                // Opens the same destination as mode 2, but passes the config's debug account as
                // the first argument and skips the offline check.
                fragment.gotoMyPlanPage(fragment.getConfig().getDebugMyAccount(), null);
                break;
            }
            case 4: {
                View rootView = ((MapFragment) this.host).getView();
                // Each navigation mode needs the fragment's view to find its NavController. With
                // no view the click does nothing, and in mode 4 the wallet event is not sent
                // either.
                if (rootView != null) {
                    ((MapFragment) this.host).getAnalyticManager().sendEvent(new EnterWalletEvent());
                    NavController navController = Navigation.findNavController(rootView);
                    Bundle bundle = new Bundle();
                    RewardsPage.PageType pageType = RewardsPage.PageType.DEFAULT;
                    // Rewards open with the default page type and an empty query string.
                    bundle.putInt("type", pageType.ordinal());
                    bundle.putString("query", "");
                    SafeNavigateKt.safeNavigate(navController, R.id.action_to_rewards, bundle, null, null);
                }
                break;
            }
            case 5: {
                View rootView = ((MapFragment) this.host).getView();
                if (rootView != null) {
                    NavController navController = Navigation.findNavController(rootView);
                    SafeNavigateKt.safeNavigate(navController, R.id.action_to_badgeMain, null, null, null);
                }
                break;
            }
            case 6: {
                View rootView = ((MapFragment) this.host).getView();
                if (rootView != null) {
                    NavController navController = Navigation.findNavController(rootView);
                    SafeNavigateKt.safeNavigate(navController, R.id.action_to_settings, null, null, null);
                }
                break;
            }
            default:
                throw null;
        }
    }
}
