/*
 * An IDL struct whose only member is a WorkBasketDefinition. That member is null until it is set.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class WorkBasket implements IDLEntity {

    public WorkBasketDefinition workBasketDef = null;

    public WorkBasket() {
    }

    public WorkBasket(WorkBasketDefinition workBasketDefValue) {
        workBasketDef = workBasketDefValue;
    }

};
