/*
 * Empty abstract base over the platform Fragment; it adds no members.
 */
package com.dralatix.qmactivity;

import android.app.Fragment;

public abstract class QMFragment extends Fragment {
}
