/*
 * Returns a string's lowercase hex MD5 digest, computed by Commons Codec.
 */
package com.sollano.utils.digest;

import org.apache.commons.codec.digest.DigestUtils;

public final class Digest {
    public final String md5Hex(String data) {
        String hdata = DigestUtils.md5Hex(data);
        return hdata;
    }
}
