/*
 * Checks AOP advice on a component method and on an OSGi service. Greeting.hello names three
 * handlers: Guard decides from the first argument whether the target runs, Shout rewrites the
 * returned value, and Catcher records each thrown exception in one list that the assertions read
 * back in call order. The second half registers a Counter service, fetches its bean info from the
 * BeanRepository and passes it to AopManager.add, so the exception handler named on the interface
 * method is expected to see that service's failure too.
 */
package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.aop.Aop;
import com.syvinia.osgi.module.aop.AopManager;
import com.syvinia.osgi.module.aop.after.AfterAopHandlerValue;
import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.aop.before.AopBeforeHandler;
import com.syvinia.osgi.module.aop.before.BeforeAopHandlerValue;
import com.syvinia.osgi.module.aop.exception.AopExceptionHandler;
import com.syvinia.osgi.module.aop.exception.ExceptionAopHandlerValue;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.repository.BeanRepository;
import lombok.Getter;
import org.junit.jupiter.api.Test;

import java.util.LinkedList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AopTest {

    @Component
    public static class Greeting {
        @Aop(before = Guard.class, after = Shout.class, exception = Catcher.class)
        public String hello(String name) {
            // The empty name is the failing case; the test expects Catcher to record this
            // exception and the caller to still receive it.
            if (name.isEmpty()) {
                throw new IllegalArgumentException("no name");
            }
            return "hello " + name;
        }
    }

    /** An OSGi service whose calls are advised through a manually set AOP handler. */
    public interface Counter {
        @Aop(exception = Catcher.class)
        int count(String text);
    }

    /** Lets the target run for everyone but "nobody". */
    @Component
    public static class Guard implements AopBeforeHandler {
        public void run(BeforeAopHandlerValue value) {
            // The first argument of hello is the name, so "nobody" sets run to false and the
            // target is expected to be skipped.
            value.setRun(!"nobody".equals(value.getArgs()[0]));
        }
    }

    @Component
    public static class Shout implements AopAfterHandler {
        public void run(AfterAopHandlerValue value) {
            // A skipped call leaves a null result, which becomes "skipped"; otherwise "!" is
            // appended, so "ann" gives "hello ann!".
            value.setResult(value.getResult() == null ? "skipped" : value.getResult() + "!");
        }
    }

    @Getter
    @Component
    public static class Catcher implements AopExceptionHandler {
        /**
         * The assertions fetch Catcher through context.get and use assertSame, so they expect this
         * to be the instance the handlers call; index 0 holds the greeting failure and index 1 the
         * service failure.
         */
        private List<Exception> seen = new LinkedList<>();

        public void run(ExceptionAopHandlerValue value) {
            seen.add(value.getException());
        }
    }

    @Test
    void handlersRunAroundBeanMethod() throws Exception {
        ApplicationContext context = FelixHost.start();
        Greeting greeting = context.get(Greeting.class);

        assertEquals("hello ann!", greeting.hello("ann"));
        assertEquals("skipped", greeting.hello("nobody"));
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> greeting.hello(""));
        assertSame(thrown, context.get(Catcher.class).getSeen().get(0));

        // Integer::parseInt serves as the Counter implementation, and no service properties are
        // given.
        FelixHost.bundleContext().registerService(Counter.class, Integer::parseInt, null);
        BeanInfo service = context.get(BeanRepository.class).getBundle(Counter.class, null);
        // The service is expected to be advised only once its bean info is handed to the manager.
        context.get(AopManager.class).add(service);
        // Parsing "x" throws NumberFormatException, which must reach the caller as the same object
        // Catcher stored.
        NumberFormatException real = assertThrows(NumberFormatException.class, () -> ((Counter) service.get()).count("x"));
        assertSame(real, context.get(Catcher.class).getSeen().get(1));
    }
}
