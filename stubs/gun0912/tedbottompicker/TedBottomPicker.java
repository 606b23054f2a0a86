/*
 * Unlike the library, which shows its own bottom sheet of gallery pictures, this stub opens the
 * system's content chooser for one image. It calls the listener only for an OK result with data,
 * and the Builder ignores its context.
 */
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the TedBottomPicker library (not served here): a fragment without a view that asks
 * the system's picture chooser for one picture and hands its Uri to the listener.
 */
public class TedBottomPicker extends Fragment {
    private static final int REQUEST_PICK = 1;
    private OnImageSelectedListener onImageSelectedListener;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public static class Builder {
        private final TedBottomPicker picker = new TedBottomPicker();

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener onImageSelectedListener) {
            picker.onImageSelectedListener = onImageSelectedListener;
            return this;
        }

        public TedBottomPicker create() {
            return picker;
        }
    }

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "TedBottomPicker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && onImageSelectedListener != null) {
            onImageSelectedListener.onImageSelected(data.getData());
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
