package app.adapter;

public class OrderErrorListener implements d.a.b.o.a_2 {
        public OrderErrorListener(OrderAdapter adapter) {
        }

        @Override
        public void a(d.a.b.s error) {

        }
    }
