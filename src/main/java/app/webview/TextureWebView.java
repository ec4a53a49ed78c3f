package app.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.webkit.WebView;

import com.gadsme.nativeplugin.WebTexture;

/**
 * A WebView that takes touches only while i is set and renders into texture.canvas.
 */
public final class TextureWebView extends WebView {
    public final WebTexture texture;

    public TextureWebView(WebTexture texture, Context context) {
        super(context);
        this.texture = texture;
    }

    @Override
    public final boolean onFilterTouchEventForSecurity(MotionEvent event) {
        // While i is false, every touch is dropped before normal dispatch.
        return this.texture.i;
    }

    /**
     * Mouse, hover and pointer-icon input is ignored.
     */
    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        return null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.texture.i)
            return super.onTouchEvent(event);
        else
            return false;
    }

    // Draws into the texture's own canvas instead of the one passed in
    @Override
    public final void onDraw(Canvas canvas) {
        // drawing is 1 during drawing and is reset to 0 afterwards only if nothing else changed it
        // meanwhile.
        synchronized (this.texture)
        {
            this.texture.drawing = 1;
        }
        // Drawing into canvas holds bitmap's monitor rather than the texture's.
        synchronized (this.texture.bitmap)
        {
            super.onDraw(this.texture.canvas);
        }
        synchronized (this.texture)
        {
            this.texture.frameDrawn = true;
            if (this.texture.drawing == 1)
                this.texture.drawing = 0;
        }
    }
}
