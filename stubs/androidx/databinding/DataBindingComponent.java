/*
 * Stand-in for the androidx.databinding.DataBindingComponent that the data-binding compiler writes
 * into an app: hands the binding classes the app's instance adapter (app.map.ads.AdRangeFormatter,
 * read by MapScreenBindingImpl; FormatterProvider implements it).
 */
package androidx.databinding;

import app.map.ads.AdRangeFormatter;

public interface DataBindingComponent {

    AdRangeFormatter getAdRangeFormatter();
}
