"""View binding classes from the layouts, as the Android build makes them (generate-sources).

One class per layout: a field per view with an id (camelCase), a public constructor taking the root,
then every view with an id (the root too, when it has one) in the order of their resource ids,
inflate(LayoutInflater[, ViewGroup, boolean]), bind(View), getRoot() and a public rootView field.
An <include> with an id gives a field of the included layout's binding.
Usage: bindings.py <layout dir> <R.java> <output dir>
"""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
VIEW = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup'}
layouts, rjava, out = sys.argv[1:4]
ids = {}
section = re.search(r'public static final class id \{(.*?)\}', open(rjava).read(), re.S)
for name, value in re.findall(r'int (\w+)=(0x[0-9a-f]+);', section.group(1) if section else ''):
    ids[name] = int(value, 16)

def camel(name, upper=False):
    parts = [p for p in name.split('_') if p]
    s = parts[0] + ''.join(p[0].upper() + p[1:] for p in parts[1:])
    return s[0].upper() + s[1:] if upper else s

def view_type(e):
    tag = e.get('class') if e.tag == 'view' else e.tag
    if '.' in tag:
        return tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return ('android.view.' if tag in VIEW else 'android.widget.') + tag

def view_id(e):
    m = re.match(r'@\+?id/(\w+)$', e.get(A + 'id', ''))
    return m.group(1) if m else None

shutil.rmtree(out, ignore_errors=True)
os.makedirs(out + '/com/jalvator/comic/databinding')
for f in sorted(os.listdir(layouts)):
    if not f.endswith('.xml'):
        continue
    layout = f[:-4]
    root = ET.parse(os.path.join(layouts, f)).getroot()
    cls = camel(layout, True) + 'Binding'
    root_type = view_type(root)
    views = {}
    def walk(e):
        i = view_id(e)
        if e.tag == 'include':
            inc = re.match(r'@layout/(\w+)', e.get('layout')).group(1)
            if i:
                views.setdefault(i, ('com.jalvator.comic.databinding.' + camel(inc, True) + 'Binding', True))
            return
        if i:
            views.setdefault(i, (view_type(e), False))
        for c in e:
            walk(c)
    walk(root)
    order = sorted(views, key=lambda i: ids.get(i, 0))
    fields = ''.join('  public final %s %s;\n' % (views[i][0], camel(i)) for i in order)
    params = ''.join(', %s %s' % (views[i][0], camel(i)) for i in order)
    assigns = ''.join('    this.%s = %s;\n' % (camel(i), camel(i)) for i in order)
    finds = ''.join(',\n        %s' % (
        '%s.bind(rootView.findViewById(R.id.%s))' % (views[i][0], i) if views[i][1]
        else '(%s) rootView.findViewById(R.id.%s)' % (views[i][0], i)) for i in order)
    with open('%s/com/jalvator/comic/databinding/%s.java' % (out, cls), 'w') as w:
        w.write('''package com.jalvator.comic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.jalvator.comic.R;

public final class %(cls)s implements androidx.viewbinding.ViewBinding {
  public final %(rt)s rootView;
%(fields)s
  public %(cls)s(%(rt)s rootView%(params)s) {
    this.rootView = rootView;
%(assigns)s  }

  @Override
  public %(rt)s getRoot() {
    return rootView;
  }

  public static %(cls)s inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static %(cls)s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.%(layout)s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static %(cls)s bind(View rootView) {
    return new %(cls)s((%(rt)s) rootView%(finds)s);
  }
}
''' % dict(cls=cls, rt=root_type, fields=fields, params=params, assigns=assigns, layout=layout, finds=finds))
