package com.bytedance.ug.sdk.share.core.registry;

import com.bytedance.ug.sdk.share.dialog.TokenDialogProvider;

import java.util.ArrayList;

/**
 * Token dialog providers of plug-ins, asked in order. This app ships none, so the list is empty.
 */
public class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();
    private final ArrayList<TokenDialogProvider> providers = new ArrayList<>();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public ArrayList<TokenDialogProvider> getProviders() {
        return providers;
    }
}
