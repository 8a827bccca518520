// Stand-in for the XBanner library (com.stx.xhb.xbanner, not served by any reachable registry):
// how a page change is animated. Default: the next page simply replaces the current one; Flip: it
// turns in around its vertical axis.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default,
    Flip
}
