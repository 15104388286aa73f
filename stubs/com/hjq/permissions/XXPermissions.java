// Small replacement of the XXPermissions library (com.hjq.permissions, not served): checks Android runtime
// permissions and requests the missing ones for real, through a headless fragment of the activity.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Checks each permission only with checkSelfPermission and asks only through the runtime
 * permission dialog, unlike XXPermissions, which also sends special permissions such as overlay or
 * all-files access to their settings pages.
 */
public final class XXPermissions {
    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    private static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Answers at once when all are granted; otherwise asks the user (from an activity) and answers after. */
    public void request(OnPermissionCallback callback) {
        List<String> permissions = new ArrayList<>(mPermissions);
        if (isGranted(mContext, permissions)) {
            callback.onGranted(permissions, true);
        } else if (mContext instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.mPermissions = permissions.toArray(new String[0]);
            fragment.mCallback = callback;
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
        } else {
            // Without an activity nothing can be asked.
            callback.onDenied(permissions, false);
        }
    }

    /** Headless fragment that asks for the permissions once and removes itself with the answer. */
    public static final class PermissionFragment extends Fragment {
        String[] mPermissions;
        OnPermissionCallback mCallback;
        private ActivityResultLauncher<String[]> mLauncher;
        private boolean mAsked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onResult);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (mPermissions == null) {
                // Recreated by the system without a request to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (!mAsked) {
                mAsked = true;
                mLauncher.launch(mPermissions);
            }
        }

        private void onResult(Map<String, Boolean> result) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    never |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            OnPermissionCallback callback = mCallback;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.onGranted(Collections.unmodifiableList(granted), denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(Collections.unmodifiableList(denied), never);
            }
        }
    }
}
