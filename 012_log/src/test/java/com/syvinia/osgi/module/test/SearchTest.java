/*
 * Checks ConditionActuator against one file, using conditions that Gson parses from lenient JSON
 * with unquoted keys and single quotes. Each condition names a field (fileName, suffix, lastTime),
 * a type (eq, contains, gt, lt) and a value. lastTime is compared with the millisecond
 * modification time set on the file. A nested association must also hold, unless or is true, in
 * which case either side is enough.
 */
package com.syvinia.osgi.module.test;

import com.google.gson.Gson;
import com.syvinia.osgi.module.file.search.condition.ConditionActuator;
import com.syvinia.osgi.module.file.search.condition.ConditionContainer;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SearchTest {

    private ConditionActuator actuator;

    private boolean match(File file, String container) {
        // A new Gson per call is enough here; fromJson accepts the lenient syntax used in the
        // strings below.
        return actuator.execute(file, new Gson().fromJson(container, ConditionContainer.class));
    }

    @Test
    void conditionsOnNameSuffixAndTimeChainWithAndOr() throws Exception {
        // The actuator comes from the plug-in's context, so the search module's bean wiring is
        // exercised too.
        actuator = FelixHost.start().get(ConditionActuator.class);
        File file = new File("target/search/report.txt");
        FileUtils.write(file, "x", "UTF-8");
        // Fixes the modification time, so the lastTime comparisons below do not depend on when the
        // file was written.
        assertTrue(file.setLastModified(1500000000000L));

        assertTrue(match(file, "{condition:{field:'fileName',type:'eq',value:'report.txt'}}"));
        // eq on fileName compares the full name including the suffix, so "report" does not match
        // "report.txt".
        assertFalse(match(file, "{condition:{field:'fileName',type:'eq',value:'report'}}"));
        assertTrue(match(file, "{condition:{field:'fileName',type:'contains',value:'port'}}"));
        assertTrue(match(file, "{condition:{field:'suffix',type:'eq',value:'txt'}}"));
        assertTrue(match(file, "{condition:{field:'lastTime',type:'eq',value:1500000000000}}"));
        // 1500000000000 is greater than 999, so gt holds; against 1600000000000 it fails.
        assertTrue(match(file, "{condition:{field:'lastTime',type:'gt',value:999}}"));
        assertFalse(match(file, "{condition:{field:'lastTime',type:'gt',value:1600000000000}}"));
        assertTrue(match(file, "{condition:{field:'lastTime',type:'lt',value:1600000000000}}"));
        assertFalse(match(file, "{condition:{field:'lastTime',type:'lt',value:999}}"));
        // On fileName, gt and lt compare text: "report.txt" sorts after "pear" and before "sea".
        assertTrue(match(file, "{condition:{field:'fileName',type:'gt',value:'pear'}}"));
        assertFalse(match(file, "{condition:{field:'fileName',type:'lt',value:'pear'}}"));
        assertTrue(match(file, "{condition:{field:'fileName',type:'lt',value:'sea'}}"));

        String isLog = "{condition:{field:'suffix',type:'eq',value:'log'}}";
        // The name contains "rep" but the suffix is txt, not log, so the combined condition fails.
        assertFalse(match(file, "{condition:{field:'fileName',type:'contains',value:'rep'},association:" + isLog + "}"));
        // With or set to true, the true name condition is enough.
        assertTrue(match(file, "{condition:{field:'fileName',type:'contains',value:'rep'},or:true,association:" + isLog + "}"));
    }
}
