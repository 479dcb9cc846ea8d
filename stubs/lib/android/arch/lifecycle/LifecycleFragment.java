package android.arch.lifecycle;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the early arch-components LifecycleFragment: the support Fragment of 28.0.0 is
 * already a LifecycleOwner, so this only keeps the old base-class name.
 */
public class LifecycleFragment extends Fragment {
}
