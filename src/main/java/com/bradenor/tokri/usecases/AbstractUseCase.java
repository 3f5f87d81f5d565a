package com.bradenor.tokri.usecases;

/**
 * Base of every use case: holds the listener that the use case reports to.
 */
public abstract class AbstractUseCase<L> {
    private L listener;

    public AbstractUseCase() {
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }
}
