/*
 * Runs the subclass's doExecute at most once per instance, and executeAndGetResult returns
 * getResult after that single run.
 */
package com.baidu.unbiz.fluentvalidator;

/**
 * 处理器：
 * 闭包处理，只执行一次
 */
public abstract class ClosureHandler<T> implements Closure<T> {

    private boolean hasExecute = false;

    @Override
    public void execute(Object... input) {
        if (!hasExecute) {
            doExecute(input);
            // This is set only after doExecute returns, so if doExecute throws, the flag stays
            // false and the next execute call tries again.
            hasExecute = true;
        }
    }

    @Override
    public T executeAndGetResult(Object... input) {
        execute(input);

        return getResult();
    }

    /**
     * 抽象执行
     *
     * @param input
     */
    public abstract void doExecute(Object... input);
}
