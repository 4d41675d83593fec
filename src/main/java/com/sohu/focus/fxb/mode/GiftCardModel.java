package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One gift card of the v3/prototype/getGiftCard response (GiftCardReq); no screen reads its fields
 * yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftCardModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
