// Stands in for react-native-screens (com.swmansion.rnscreens): the fragment factory set before an
// activity restores its fragments. No screen fragments exist here, so fragments are made as usual.
package com.swmansion.rnscreens.fragment.restoration;

import androidx.fragment.app.FragmentFactory;

public class RNScreensFragmentFactory extends FragmentFactory {}
