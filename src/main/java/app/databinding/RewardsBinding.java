/*
 * Abstract binding for the rewards layout that keeps a RewardsViewModel and inflates the layout
 * through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.R;

import com.galmetia.network.viewModel.RewardsViewModel;

public abstract class RewardsBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public RewardsViewModel rewardsViewModel;

    /**
     * rewardBackground is accepted as an argument but not stored.
     */
    public RewardsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView rewardBackground) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setRewardsViewModel(RewardsViewModel variable);

    public static RewardsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the concrete binding for layout_rewards; with attachToRoot true
        // the inflated view is added to root, otherwise root only supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.layout_rewards, root, attachToRoot);
    }
}
