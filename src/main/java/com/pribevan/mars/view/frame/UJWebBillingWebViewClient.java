package com.pribevan.mars.view.frame;

import com.pribevan.mars.core.view.UJWebViewClientBase;

/**
 * The web billing frame's client; the frame adds its URL loading processers to it.
 */
public class UJWebBillingWebViewClient extends UJWebViewClientBase {
}
