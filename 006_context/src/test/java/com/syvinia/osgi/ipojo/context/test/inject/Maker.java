package com.syvinia.osgi.ipojo.context.test.inject;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.interfaces.FactoryBean;

/** No bean is a StringBuilder: fields of that type get this factory's product. */
@Component
public class Maker implements FactoryBean<StringBuilder> {
    @Override
    public Class<StringBuilder> forType() {
        // Ties this factory to fields of type StringBuilder.
        return StringBuilder.class;
    }

    @Override
    public StringBuilder create() {
        // The test checks this text through Holder.made.
        return new StringBuilder("made");
    }
}
