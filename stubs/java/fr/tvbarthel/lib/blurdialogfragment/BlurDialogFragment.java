package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

/**
 * Stand-in for the blur dialog library, which is not served: a plain DialogFragment, drawn
 * without the blurred backdrop.
 */
public class BlurDialogFragment extends DialogFragment {
}
