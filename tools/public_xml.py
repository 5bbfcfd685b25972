#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: pins every resource that src/main/res defines and
that com.renvenix.x431idiag.R names to the value that R gives, so the R that aapt makes agrees with it.
Run it after adding or removing a resource: python3 tools/public_xml.py"""
import os, re, glob

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(TOP, 'src/main/res')
R_JAVA = os.path.join(TOP, 'src/main/java/com/renvenix/x431idiag/R.java')
OWN = ('public.xml', 'ids.xml', 'public_guide.xml')


def given():
    pins, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(\w+)\s*;', line)
        if m and kind != 'styleable':
            pins[(kind, m.group(1))] = int(m.group(2), 0)
    return pins


def defined():
    found = set()
    tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
            'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'drawable': 'drawable',
            'bool': 'bool', 'integer': 'integer'}
    for d in glob.glob(os.path.join(RES, '*')):
        base = os.path.basename(d).split('-')[0]
        for f in glob.glob(os.path.join(d, '*')):
            name = os.path.basename(f)
            text = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            if base == 'values':
                if name in OWN:
                    continue
                for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?)/?>', text):
                    m = re.search(r'\bname="([^"]+)"', attrs)
                    if not m:
                        continue
                    if tag == 'item':
                        t = re.search(r'\btype="(\w+)"', attrs)
                        if t:
                            found.add((t.group(1), m.group(1)))
                    elif tag in tags and not m.group(1).startswith('android:'):
                        found.add((tags[tag], m.group(1)))
            else:
                found.add((base, name.split('.')[0]))
            found.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
    return found


def main():
    pins, have = given(), defined()
    rows = sorted((v, k, n) for (k, n), v in pins.items()
                  if (k, n) in have or (k == 'style' and (k, n) in {(t, x.replace('.', '_')) for t, x in have}))
    names = {(k, x.replace('.', '_')): x for k, x in have}
    out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Made by tools/public_xml.py from com.renvenix.x431idiag.R -->', '<resources>']
    ids = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for v, k, n in rows:
        out.append('    <public type="%s" name="%s" id="0x%08x" />' % (k, names.get((k, n), n), v))
        if k == 'id':
            ids.append('    <item type="id" name="%s" />' % n)
    out.append('</resources>')
    ids.append('</resources>')
    os.makedirs(os.path.join(RES, 'values'), exist_ok=True)
    open(os.path.join(RES, 'values/public.xml'), 'w').write('\n'.join(out) + '\n')
    open(os.path.join(RES, 'values/ids.xml'), 'w').write('\n'.join(ids) + '\n')
    print('%d resources pinned' % len(rows))


if __name__ == '__main__':
    main()
