package net.drarorel.okms_hz.find.edit.view;

import net.drarorel.okms_hz.find.read.model.ReadAbstractModel;

/**
 * Answer of AddCentoInfo: the saved digest.
 */
public class AddReadDigestResult {

    private ReadAbstractModel cento;

    public ReadAbstractModel getCento() {
        return cento;
    }
}
