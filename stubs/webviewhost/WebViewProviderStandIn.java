// Stand-in for the system WebView's provider factory, a host that can't be had here. The system
// hands its factory over as an InvocationHandler, and so does this one. It answers with the
// WebView's own clients, a safe-browsing allowlist, a profile store and a settings converter, and
// runs start-up on the config's background executor. Message and ReplyProxy stand for what the
// system hands to a web message listener.
package webviewhost;

import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.chromium.support_lib_boundary.util.Features;

public class WebViewProviderStandIn implements InvocationHandler {
    public static final String[] FEATURES = {Features.MULTI_PROFILE, Features.ASYNC_WEBVIEW_STARTUP};

    public final List<String> profileNames = new CopyOnWriteArrayList<>(List.of("Default"));
    public final Set<String> safeBrowsingAllowlist = new CopyOnWriteArraySet<>();
    /** The UI-thread flag that the last start-up read from its config. */
    public volatile Boolean uiThreadStartUpTasks;

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "createWebView": {
                WebView view = (WebView) args[0];
                // The view's provider here answers only the two client getters and throws on
                // anything else, while the system WebView's provider serves the whole boundary
                // interface.
                return (InvocationHandler) (p, m, a) -> switch (m.getName()) {
                    case "getWebViewClient" -> view.getWebViewClient();
                    case "getWebChromeClient" -> view.getWebChromeClient();
                    default -> throw unsupported(m);
                };
            }
            case "getStatics":
                return (InvocationHandler) (p, m, a) -> {
                    // Statics here serve only setSafeBrowsingAllowlist and always report true,
                    // while the system WebView reports false when an entry is not a valid rule.
                    if (!m.getName().equals("setSafeBrowsingAllowlist")) throw unsupported(m);
                    safeBrowsingAllowlist.clear();
                    safeBrowsingAllowlist.addAll((Set<String>) a[0]);
                    ((ValueCallback<Boolean>) a[1]).onReceiveValue(true);
                    return null;
                };
            case "getProfileStore":
                return (InvocationHandler) (p, m, a) -> switch (m.getName()) {
                    case "getOrCreateProfile" -> {
                        String name = (String) a[0];
                        if (!profileNames.contains(name)) profileNames.add(name);
                        yield (InvocationHandler) (pp, mm, aa) -> {
                            if (!mm.getName().equals("getName")) throw unsupported(mm);
                            return name;
                        };
                    }
                    case "getAllProfileNames" -> new ArrayList<>(profileNames);
                    default -> throw unsupported(m);
                };
            case "getWebkitToCompatConverter":
                return (InvocationHandler) (p, m, a) -> {
                    if (!m.getName().equals("convertSettings")) throw unsupported(m);
                    WebSettings settings = (WebSettings) a[0];
                    return (InvocationHandler) (pp, mm, aa) -> switch (mm.getName()) {
                        case "getSafeBrowsingEnabled" -> settings.getSafeBrowsingEnabled();
                        case "setSafeBrowsingEnabled" -> {
                            settings.setSafeBrowsingEnabled((Boolean) aa[0]);
                            yield null;
                        }
                        default -> throw unsupported(mm);
                    };
                };
            case "getSupportedFeatures":
                // A fixed two-feature list, while the system WebView reports the features of its
                // own build.
                return FEATURES.clone();
            case "startUpWebView":
                WebViewStartUpConfigBoundaryInterface config = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        WebViewStartUpConfigBoundaryInterface.class, (InvocationHandler) args[0]);
                WebViewStartUpCallbackBoundaryInterface callback = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        WebViewStartUpCallbackBoundaryInterface.class, (InvocationHandler) args[1]);
                boolean uiThreadTasks = config.shouldRunUiThreadStartUpTasks();
                config.getBackgroundExecutor().execute(() -> {
                    uiThreadStartUpTasks = uiThreadTasks;
                    callback.onSuccess(null);
                });
                return null;
            default:
                throw unsupported(method);
        }
    }

    private static UnsupportedOperationException unsupported(Method method) {
        return new UnsupportedOperationException("Not served by this stand-in: " + method.getName());
    }

    /** A message as the WebView hands it to a listener: text or an array buffer, with its ports. */
    public static final class Message implements WebMessageBoundaryInterface, WebMessagePayloadBoundaryInterface {
        private final String text;
        private final byte[] bytes;
        private final InvocationHandler[] ports;

        public Message(String text, InvocationHandler... ports) {
            this(text, null, ports);
        }

        public Message(byte[] bytes, InvocationHandler... ports) {
            this(null, bytes, ports);
        }

        private Message(String text, byte[] bytes, InvocationHandler[] ports) {
            this.text = text;
            this.bytes = bytes;
            this.ports = ports;
        }

        @Override public String getData() { return text; }
        @Override public InvocationHandler getMessagePayload() { return BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(this); }
        @Override public InvocationHandler[] getPorts() { return ports; }
        @Override public int getType() { return bytes == null ? WebMessagePayloadType.TYPE_STRING : WebMessagePayloadType.TYPE_ARRAY_BUFFER; }
        @Override public String getAsString() { return text; }
        @Override public byte[] getAsArrayBuffer() { return bytes; }
        @Override public String[] getSupportedFeatures() { return new String[] {Features.WEB_MESSAGE_ARRAY_BUFFER}; }
    }

    /** The page's side of a listener: it keeps the one peer that the app side makes for it. */
    public static final class ReplyProxy implements JsReplyProxyBoundaryInterface {
        private Object peer;

        @Override
        public synchronized Object getOrCreatePeer(Callable<Object> creator) {
            try {
                if (peer == null) peer = creator.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return peer;
        }

        /**
         * Both reply methods throw here, while the system WebView delivers replies to the page's
         * JavaScript.
         */
        @Override public void postMessage(String message) { throw new UnsupportedOperationException("postMessage"); }
        @Override public void postMessageWithPayload(InvocationHandler payload) { throw new UnsupportedOperationException("postMessageWithPayload"); }
    }
}
