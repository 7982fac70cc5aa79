// Stand-in for the link-preview library's crawler, which no registry serves: fetches the page on
// a worker thread, reads its title, final URL and og:image with jsoup and calls back on the main
// thread; cancel() stops a pending callback.
package com.leocardz.link.preview.library;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TextCrawler {

    private volatile boolean cancelled;

    public void makePreview(LinkPreviewCallback callback, String url) {
        cancelled = false;
        callback.onPre();
        new Thread(() -> {
            SourceContent content = new SourceContent();
            boolean isNull = true;
            try {
                Connection.Response response = Jsoup.connect(url).followRedirects(true).execute();
                Document document = response.parse();
                content.setFinalUrl(response.url().toString());
                Element ogTitle = document.selectFirst("meta[property=og:title]");
                content.setTitle(document.title().isEmpty() && ogTitle != null ? ogTitle.attr("content") : document.title());
                Element ogImage = document.selectFirst("meta[property=og:image]");
                if (ogImage != null) {
                    content.getMetaTags().put("image", ogImage.absUrl("content").isEmpty()
                            ? ogImage.attr("content") : ogImage.absUrl("content"));
                }
                isNull = false;
            } catch (Exception ignored) {
            }
            boolean failed = isNull;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    callback.onPos(content, failed);
                }
            });
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }
}
