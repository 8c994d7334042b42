// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: an option
// that tells the text the picker shows for it, as the app implements it under its ProGuard name
// (IPickerViewData).
package e.a.b;

public interface a {
    String getPickerViewText();
}
