package listener;

/**
 * Stand-in for the UpdateAppUtils library's button listener (not served): true keeps the dialog.
 */
public interface OnBtnClickListener {
    boolean onClick();
}
