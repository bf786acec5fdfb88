package com.dalnonia.app.controlvirtual.delegate;

import com.lody.virtual.client.hook.delegate.ComponentDelegate;

/**
 * The app's hook into virtual apps' components, registered for virtual processes. It changes
 * nothing about them.
 */
public class MyComponentDelegate implements ComponentDelegate {
}
