package com.selriren.content.classic.vimeo;

/**
 * Response type of GetVimeoVideoApiInterface, which nothing calls.
 */
public class VimeoVideoModel {
}
