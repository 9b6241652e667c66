// Stand-in for pdfium-android (com.shockwave.pdfium.PdfDocument): an open document, held as the
// Apache PDFBox document that PdfiumCore reads and renders. The viewer reads no metadata or
// bookmarks and finds no links here (PdfiumCore answers none).
package com.shockwave.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }

    /**
     * Meta and Bookmark are empty in this stub, whereas pdfium-android's have getters for the
     * document's info and for each bookmark's title, page and children.
     */
    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }
}
