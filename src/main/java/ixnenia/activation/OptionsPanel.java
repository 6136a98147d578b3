package ixnenia.activation;

/**
 * Owner of OptionsOkListener and OptionsCancelListener. Its dialog is not in the tree: nothing creates one.
 */
class OptionsPanel {

    void ok() {
    }

    void cancel() {
    }
}
