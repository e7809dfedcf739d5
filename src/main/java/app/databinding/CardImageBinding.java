/*
 * Declares a binding with no bound variables that holds a card and its ad image as fixed view
 * references, so a subclass only has to manage rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardImageBinding extends ViewDataBinding {
  public final ImageView adImage;

  public final CardView cardView;

  public CardImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView adImage, CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = adImage;
    this.cardView = cardView;
  }
}
