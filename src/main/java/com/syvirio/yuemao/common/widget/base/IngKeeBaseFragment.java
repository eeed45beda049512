/*
 * Base of the app's fragments (the main tabs and the chat page).
 */
package com.syvirio.yuemao.common.widget.base;

import android.support.v4.app.Fragment;

public class IngKeeBaseFragment extends Fragment {
}
