/*
 * Keeps a per-thread stack of name/value entries describing what the current thread is working on,
 * such as a scope, instance or task. Callers push entries with enter or set, read them with find,
 * and pop back with leave. getStack snapshots one thread's stack, and copyFrom installs such a
 * snapshot in another thread. Each entry takes an id from a class-wide counter, and equality is by
 * that id, which leave uses to find its own place in the stack.
 */
package sap.b1.log;

import java.util.Stack;

public class LogContext {
    /**
     * Names used as entry keys with enter, set and find.
     */
    public static final String SCOPE = "Scope";
    public static final String INSTANCE = "Instance";
    public static final String INSTANCE_ID = "InstanceId";
    public static final String WORKLIST = "Worklist";
    public static final String WORKLIST_ID = "WorklistId";
    public static final String TASK = "Task";
    public static final String TASK_ID = "TaskId";
    public static final String TEMPLATE = "Template";
    public static final String TEMPLATE_ID = "TemplateId";
    public static final String PROCESSDEFINITION_ID = "ProcessDefinitionId";
    public static final String COMPANY_NAME = "CompanyName";
    public static final String MSG_ID = "MessageId";

    /**
     * Class-wide counter. Each new entry takes ++gid, so ids start at 1 and grow under the class
     * lock held by enter and set.
     */
    private static int gid = 0;
    private int id = 0;


    private LogContext() {
    }

    @Override
    public synchronized boolean equals(Object value) {
        if (null == value || !(value instanceof LogContext))
            return false;
        return this.id == ((LogContext) value).id;
    }

    /**
     * Each thread gets its own stack, created lazily by ensureNotEmpty.
     */
    private static ThreadLocal<Stack<LogContext>> components = new ThreadLocal<Stack<LogContext>>();

    /**
     * Always pushes a new entry, even if one with the same name already exists. find then returns
     * the newest value until that entry is left.
     */
    public synchronized static LogContext enter(String name, String value) {
        ensureNotEmpty();

        LogContext ctx = new LogContext();
        ctx.name = name;
        ctx.value = value;
        ctx.id = ++gid;
        synchronized (components.get()) {
            components.get().push(ctx);
        }
        return ctx;
    }

    public synchronized static String find(String name) {
        ensureNotEmpty();

        synchronized (components.get()) {
            Stack<LogContext> stack = components.get();
            // Searches from the top, so the innermost entry with the name wins.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).getName().equals(name)) {
                    return stack.get(i).value;
                }
            }
            return null;
        }
    }

    /**
     * Updates the innermost entry with the name in place, or removes it when value is null. With
     * no match, a null value does nothing and a non-null value pushes a new entry.
     */
    public synchronized static LogContext set(String name, String value) {
        ensureNotEmpty();

        synchronized (components.get()) {
            Stack<LogContext> stack = components.get();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).getName().equals(name)) {
                    LogContext ctx = stack.get(i);
                    if (null == value) {
                        stack.remove(i);
                        return null;
                    } else {
                        ctx.value = value;
                        return ctx;
                    }
                }
            }
            if (value == null) {
                return null;
            } else {
                LogContext ctx = new LogContext();
                ctx.name = name;
                ctx.value = value;
                ctx.id = ++gid;
                components.get().push(ctx);
                return ctx;
            }
        }
    }

    /**
     * Pops this entry and everything pushed after it; example: with stack [A, B, C], B.leave()
     * leaves [A]. If the entry is not on the calling thread's stack, nothing changes.
     */
    public synchronized void leave() {
        synchronized (components.get()) {
            Stack<LogContext> stack = components.get();
            int idx = stack.lastIndexOf(this);
            if (0 <= idx) {
                int popCnt = stack.size() - idx;
                for (int i = 0; i < popCnt; i++) {
                    stack.pop();
                }
            }
        }
    }

    private String name;

    public String getName() {
        return name;
    }

    private String value;

    public String getValue() {
        return value;
    }


    /**
     * Every static accessor calls this first, so components.get() is non-null for the calling
     * thread.
     */
    private static void ensureNotEmpty() {
        if (null == components) {
            components = new ThreadLocal<Stack<LogContext>>();
        }
        if (components.get() == null) {
            components.set(new Stack<LogContext>());
        }
    }

    public static Stack<LogContext> getStack() {
        ensureNotEmpty();
        synchronized (components.get()) {
            // Returns a shallow copy: a new stack holding the same LogContext objects, so later
            // pushes and pops on this thread do not change it.
            return (Stack<LogContext>) components.get().clone();
        }
    }

    public static void copyFrom(Stack<LogContext> otherStack) {
        if (null == otherStack) {
            return;
        }
        ensureNotEmpty();
        // The current stack is emptied first. The other stack's entries are then pushed bottom to
        // top, keeping their order and ids. The same objects end up shared, so set on one thread
        // changes values the other thread sees.
        LogContext.clear();
        synchronized (components.get()) {
            synchronized (otherStack) {
                for (LogContext item : otherStack) {
                    components.get().push(item);
                }
            }
        }
    }

    public static void clear() {
        ensureNotEmpty();
        synchronized (components.get()) {
            components.get().clear();
        }
    }
}
