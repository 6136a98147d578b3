package ixnenia.activation;

/**
 * Owner of ConfigOkListener and ConfigCancelListener, and of the flag that ActivationPanel and DigestUtil read.
 * Its dialog is not in the tree: nothing creates one.
 */
class Config {
    static boolean flag;

    void ok() {
    }

    void cancel() {
    }
}
