package com.google.gson.jpush.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.jpush.a.f;
import com.google.gson.jpush.a.s;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * Checks the JSON names fields are written and read under, across a superclass and a transient
 * field.
 */
public class ReflectiveTypeAdapterFactoryTest {

    static class Base<T> {
        T amount;
    }

    /**
     * amount comes from the generic superclass and must be handled as Integer.
     */
    static class Order extends Base<Integer> {
        String customerName;
        @c(a = "id", b = {"oid", "order_id"}) String orderId;
        /**
         * Expected never to be written or read, even when the JSON has "cache" or "Cache".
         */
        transient String cache;
    }

    static class Clash {
        /**
         * This field's JSON name is the same as the plain field "name" below, so building the
         * adapter must fail.
         */
        @c(a = "name") String title;
        String name;
    }

    static class AltClash {
        /**
         * The alternate "code" clashes with the field code, which also fails.
         */
        @c(a = "id", b = {"code"}) String id;
        String code;
    }

    /**
     * UPPER_CAMEL_CASE turns customerName into "CustomerName". The annotated name "id" is used as
     * given.
     */
    private final ReflectiveTypeAdapterFactory factory = new ReflectiveTypeAdapterFactory(new f(),
            new j(FieldNamingPolicy.UPPER_CAMEL_CASE), new s(Excluder.DEFAULT));
    private final k context = new k(new Gson());

    @SuppressWarnings("unchecked")
    private <T> al<T> adapter(Class<T> type) {
        return factory.a(context, (com.google.gson.jpush.b.a<T>) com.google.gson.jpush.b.a.a(type));
    }

    @Test
    public void writesAndReadsFieldsUnderTheirJsonNames() throws Exception {
        Order order = new Order();
        order.amount = 120;
        order.customerName = "王女士";
        order.orderId = "1001";
        order.cache = "kept out";
        StringWriter json = new StringWriter();
        adapter(Order.class).a(new JsonWriter(json), order);
        // This class's own fields come first, then the superclass's amount.
        assertEquals("{\"CustomerName\":\"王女士\",\"id\":\"1001\",\"Amount\":120}", json.toString());

        // "order_id" is accepted on read in place of "id".
        Order back = adapter(Order.class).a(new JsonReader(new StringReader(
                "{\"Amount\":7,\"order_id\":\"1002\",\"CustomerName\":\"刘先生\",\"cache\":\"x\",\"Cache\":\"y\"}")));
        assertEquals(Integer.valueOf(7), back.amount);
        assertEquals("1002", back.orderId);
        assertEquals("刘先生", back.customerName);
        assertNull(back.cache);
    }

    @Test
    public void twoFieldsUnderOneJsonNameAreRejected() {
        for (Class<?> type : new Class<?>[] {Clash.class, AltClash.class}) {
            try {
                // IDENTITY naming keeps the plain names equal to the field names, so the clashes
                // stand.
                new ReflectiveTypeAdapterFactory(new f(), new j(FieldNamingPolicy.IDENTITY), new s(Excluder.DEFAULT))
                        .a(context, com.google.gson.jpush.b.a.a(type));
                fail(type.getSimpleName());
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
