package jp.co.prilevia.brave.callback;

/**
 * パーミッション確認のコールバック
 */
public interface PermissionCheckCallback {
}
