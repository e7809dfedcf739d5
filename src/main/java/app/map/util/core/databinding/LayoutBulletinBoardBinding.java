package app.map.util.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmetia.network.R;

/**
 * View binding of layout_bulletin_board (the notice inside BulletinBoard): its root and the notice
 * text.
 */
public final class LayoutBulletinBoardBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView noticeText;

    public LayoutBulletinBoardBinding(@NonNull View rootView, @NonNull TextView noticeText) {
        this.rootView = rootView;
        this.noticeText = noticeText;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout detached, then adds it to parent when attachToParent is set, so the
     * binding always gets the layout's own root.
     */
    @NonNull
    public static LayoutBulletinBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_bulletin_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBulletinBoardBinding bind(@NonNull View view) {
        TextView noticeText = view.findViewById(R.id.notice_text);
        if (noticeText == null) {
            String missingId = view.getResources().getResourceName(R.id.notice_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutBulletinBoardBinding(view, noticeText);
    }
}
