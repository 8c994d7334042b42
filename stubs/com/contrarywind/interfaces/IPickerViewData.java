// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind.interfaces, its wheel
// module), which no registry serves: an option that tells the text the picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
